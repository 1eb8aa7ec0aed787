/*
 * Stand-in for a camera recorder's live stream (part of the stand-in stub.recorder.Recorder):
 * about ten H.264 frames a second, encoded by jcodec, of a moving picture that shows the
 * channel number, delivered through P2pClient.streamFormatBC.
 */
package stub.recorder;

import com.melmevio.p2pclient.FramePacket;
import com.melmevio.p2pclient.P2pClient;

import org.jcodec.codecs.h264.H264Encoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.jcodec.common.VideoEncoder.EncodedFrame;

import java.nio.ByteBuffer;

class LiveStream extends Thread {
	static final int W = 352, H = 288, CELL = 24;
	/** Digits 0-9 on a 3x5 grid, row by row, top left in bit 14. */
	static final int[] DIGITS = {0x7b6f, 0x2c97, 0x73e7, 0x73cf, 0x5bc9, 0x79cf, 0x79ef, 0x7249, 0x7bef, 0x7bcf};

	final P2pClient client;
	final int session, channel;

	LiveStream(P2pClient client, int session, int channel) {
		this.client = client;
		this.session = session;
		this.channel = channel;
		setDaemon(true);
	}

	@Override
	public void run() {
		H264Encoder encoder = H264Encoder.createH264Encoder();
		encoder.setKeyInterval(5);
		Picture pic = Picture.create(W, H, ColorSpace.YUV420J);
		ByteBuffer out = ByteBuffer.allocate(W * H * 2);
		long start = System.currentTimeMillis();
		try {
			for (int n = 1; !isInterrupted(); n++) {
				paint(pic.getPlaneData(0), n);
				out.clear();
				EncodedFrame frame = encoder.encodeFrame(pic, out);
				FramePacket p = new FramePacket();
				p.stream = session;
				p.width = W;
				p.height = H;
				p.frame_type = frame.isKeyFrame() ? 1 : 0;
				p.data = new byte[frame.getData().remaining()];
				frame.getData().get(p.data);
				p.length = p.data.length;
				p.frame_no = n;
				long now = System.currentTimeMillis();
				p.ts_sec = now / 1000;
				p.ts_usec = now % 1000 * 1000;
				client.streamFormatBC(p);
				Thread.sleep(Math.max(1, start + 100L * n - System.currentTimeMillis()));
			}
		} catch (InterruptedException e) {
			// stopped by Recorder.stopLive
		}
	}

	/** Luma (jcodec stores samples less 128): a ramp moving right, the channel number white on black in the middle. */
	void paint(byte[] y, int n) {
		String text = String.valueOf(channel);
		int w = (text.length() * 4 + 1) * CELL, x0 = (W - w) / 2, y0 = (H - 7 * CELL) / 2;
		for (int r = 0; r < H; r++) {
			for (int c = 0; c < W; c++) {
				int v = (c - 8 * n) & 0xff;
				int dx = (c - x0) / CELL - 1, dy = (r - y0) / CELL - 1;
				if (c >= x0 && c < x0 + w && r >= y0 && r < y0 + 7 * CELL) {
					v = 16;
					if (dx >= 0 && dx % 4 < 3 && dy >= 0 && dy < 5
							&& (DIGITS[text.charAt(dx / 4) - '0'] >> (14 - dy * 3 - dx % 4) & 1) != 0) {
						v = 235;
					}
				}
				y[r * W + c] = (byte) (v - 128);
			}
		}
	}
}
