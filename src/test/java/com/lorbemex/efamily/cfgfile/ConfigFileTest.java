/*
 * Writes .cf files byte by byte into the app's files directory, a text header followed by 64-byte
 * records, and loads them with ConfigFile. The first test mixes valid records with an all-zero
 * record, a record whose length runs past its end and a short trailing piece. It expects only the
 * two valid commands, in file order. The second test gives a second header line with too few
 * fields and expects loadFile to fail and set a status text.
 */
package com.lorbemex.efamily.cfgfile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/** A .cf file loads through the cfgfile library, one Command a record. */
@RunWith(RobolectricTestRunner.class)
public class ConfigFileTest {
	/** One 64-byte record as src/main/jni/cfgfile.c lays it out. */
	static byte[] record(String name, int key, int style, int location, int length, byte[] cmd) {
		// The name goes from offset 0 and key, style and location are ints from 32, so the length
		// short sits at 44 and the command starts at 46; ByteBuffer writes big-endian and leaves
		// unwritten bytes zero.
		ByteBuffer r = ByteBuffer.allocate(64);
		r.put(name.getBytes(StandardCharsets.UTF_8)).position(32);
		r.putInt(key).putInt(style).putInt(location).putShort((short) length).put(cmd);
		return r.array();
	}

	static String write(String head, byte[]... records) throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "test.cf");
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(head.getBytes(StandardCharsets.UTF_8));
			for (byte[] r : records)
				out.write(r);
		}
		return f.getPath();
	}

	@Test
	public void commandsLoadInOrderAndARecordWithoutOneIsLeftOut() throws Exception {
		// 18 bytes exactly fill offsets 46 to 63; the non-zero first and last bytes show that
		// neither end is cut off.
		byte[] full = new byte[18];
		full[0] = (byte) 0xff;
		full[17] = 0x7e;
		String path = write("light,灯光,照明,灯\n1,0,64,http://127.0.0.1/h\n",
				record("开灯", 1, 0, 0, 2, new byte[] { 1, 1 }),
				new byte[64],
				// a length past the record's end holds no command either
				record("坏", 2, 0, 1, 19, new byte[0]),
				record("全开到最亮的一档LEVEL-10", 3, 5, 2, 18, full),
				new byte[10]);
		ConfigFile cf = new ConfigFile();

		assertTrue(cf.loadFile(path));
		assertEquals("灯光", cf.label);
		assertEquals("http://127.0.0.1/h", cf.url);
		assertEquals(2, cf.commands.size());
		Command a = (Command) cf.commands.get(0), b = (Command) cf.commands.get(1);
		assertEquals("开灯", a.name);
		assertEquals(1, a.key);
		assertArrayEquals(new byte[] { 1, 1 }, a.getCmds());
		// a name filling all 32 bytes has no NUL
		assertEquals("全开到最亮的一档LEVEL-10", b.name);
		assertEquals(3, b.key);
		assertEquals(5, b.style);
		assertEquals(2, b.location);
		assertArrayEquals(full, b.getCmds());
	}

	@Test
	public void aHeaderWithoutACommandSizeLoadsNothing() throws Exception {
		ConfigFile cf = new ConfigFile();
		assertFalse(cf.loadFile(write("light,灯光,照明,灯\n1,0\n", record("开灯", 1, 0, 0, 2, new byte[] { 1, 1 }))));
		assertEquals("配置文件头2错误2", cf.status);
	}
}
