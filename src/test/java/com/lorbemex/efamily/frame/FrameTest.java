/*
 * Builds 12-byte reply frames, with a CRC over their first ten bytes, and feeds them to
 * Frame.parseFrame whole, cut short, offset inside a larger chunk or altered. A parse returns the
 * frame length on success or a negative code, and leaves a matching status on the frame. The parse
 * helper checks both values at once.
 */
package com.lorbemex.efamily.frame;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FrameTest {
	/** An 'm' reply with this status, as the controller frames it (Frame's javadoc). */
	static byte[] reply(int status, int trailer) {
		// Start byte, type, total length 12 as a short, status int and two-byte trailer fill ten
		// bytes, and the CRC of those ten takes the last two.
		ByteBuffer b = ByteBuffer.allocate(12).put((byte) 0x7e).put((byte) 'm').putShort((short) 12).putInt(status)
				.putShort((short) trailer);
		return b.putShort(new Crc16().checksum(b.array(), 0, 10)).array();
	}

	static int parse(byte[] chunk, int expectedStatus) {
		Frame f = new Frame();
		int n = f.parseFrame(chunk, 0, chunk.length);
		assertEquals(expectedStatus, f.status);
		return n;
	}

	@Test
	public void parseChecksStartByteLengthTrailerAndCrc() {
		byte[] good = reply(122, 0x10);
		Frame f = new Frame();
		assertEquals(12, f.parseFrame(good, 0, good.length));
		assertEquals(0, f.status);
		assertEquals('m', f.type);
		assertEquals(122, ((ResultResponse) f.codec).status);
		// A chunk that also holds the start of the next frame: the CRC covers this frame alone.
		assertEquals(12, parse(Arrays.copyOf(good, 18), 0));
		assertEquals(12, parse(reply(0, 0x15), 0));
		// A frame that starts inside the chunk, after another frame's tail.
		byte[] chunk = new byte[17];
		System.arraycopy(good, 0, chunk, 3, 12);
		Frame at = new Frame();
		assertEquals(12, at.parseFrame(chunk, 3, 14));
		assertEquals(0, at.status);
		assertEquals(122, ((ResultResponse) at.codec).status);

		byte[] bad = good.clone();
		bad[0] = 0x7f;
		assertEquals(-1, parse(bad, 3));
		assertEquals(-1, parse(Arrays.copyOf(good, 3), 3));

		bad = good.clone();
		bad[3] = 7;
		assertEquals(-2, parse(bad, 4));
		assertEquals(-2, parse(Arrays.copyOf(good, 11), 4));

		assertEquals(-3, parse(reply(0, 0x11), 1));
		assertEquals(-3, parse(reply(0, 0x1000), 1));

		// Changing a byte in the body leaves the CRC wrong; only the status is checked here, not
		// the return value.
		bad = good.clone();
		bad[7] = 0;
		parse(bad, 5);
	}
}
