/*
 * Stand-in for the decoder and renderer library myffmpeg (its JNI shim stubs/native/myffmpeg.c
 * hands on to here). Decoders are jcodec's H.264 decoder; a render frame is a copy of a decoded
 * picture kept in the table until freed; the renderer draws nothing. Handles are table keys.
 */
package stub.decoder;

import android.graphics.Bitmap;

import org.jcodec.codecs.h264.H264Decoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class Codec {
	private static final Map<Integer, Object> table = new ConcurrentHashMap<>();
	private static final AtomicInteger next = new AtomicInteger();

	static class Decoder {
		final H264Decoder h264 = new H264Decoder();
		byte[][] buffer;
		int width, height;
		Picture picture; // the last decoded picture
	}

	private static int put(Object o) {
		int handle = next.incrementAndGet();
		table.put(handle, o);
		return handle;
	}

	private static Decoder decoder(int handle) {
		Object o = table.get(handle);
		return o instanceof Decoder ? (Decoder) o : null;
	}

	public static int init(byte[] csd0, int width, int height) {
		Decoder d = new Decoder();
		d.width = width;
		d.height = height;
		d.buffer = Picture.create(Math.max(width + 15 & ~15, 1920), Math.max(height + 15 & ~15, 1088), ColorSpace.YUV420).getData();
		int handle = put(d);
		if (csd0 != null) {
			decode(handle, csd0, csd0.length);
		}
		return handle;
	}

	/** Returns the decoder's handle when a picture came out, else 0. */
	public static int decode(int handle, byte[] data, int length) {
		Decoder d = decoder(handle);
		if (d == null) {
			return 0;
		}
		Picture p;
		try {
			p = d.h264.decodeFrame(ByteBuffer.wrap(data, 0, length), d.buffer);
		} catch (RuntimeException e) { // e.g. a P frame before the first key frame
			p = null;
		}
		if (p == null) {
			return 0;
		}
		d.picture = p;
		return handle;
	}

	public static int width(int handle) {
		Decoder d = decoder(handle);
		return d == null ? 0 : d.picture == null ? d.width : d.picture.getCroppedWidth();
	}

	public static int height(int handle) {
		Decoder d = decoder(handle);
		return d == null ? 0 : d.picture == null ? d.height : d.picture.getCroppedHeight();
	}

	/** The last picture as ARGB (full-range BT.601), as much as fits the bitmap. */
	public static int fillBitmap(int handle, Bitmap bitmap) {
		Decoder d = decoder(handle);
		if (d == null || d.picture == null) {
			return -1;
		}
		Picture p = d.picture;
		int w = Math.min(bitmap.getWidth(), p.getCroppedWidth()), h = Math.min(bitmap.getHeight(), p.getCroppedHeight());
		byte[] py = p.getPlaneData(0), pu = p.getPlaneData(1), pv = p.getPlaneData(2);
		int[] argb = new int[w * h];
		for (int r = 0; r < h; r++) {
			for (int c = 0; c < w; c++) {
				int y = py[r * p.getPlaneWidth(0) + c] + 128, ci = (r >> 1) * p.getPlaneWidth(1) + (c >> 1);
				int u = pu[ci], v = pv[ci];
				argb[r * w + c] = 0xff000000 | clip(y + 1.402 * v) << 16 | clip(y - 0.344 * u - 0.714 * v) << 8 | clip(y + 1.772 * u);
			}
		}
		bitmap.setPixels(argb, 0, w, 0, 0, w, h);
		return 0;
	}

	private static int clip(double x) {
		return (int) Math.max(0, Math.min(255, Math.round(x)));
	}

	/** A render frame copied from the decoder's last picture; 0 when there is none. */
	public static int createFrame(int handle) {
		Decoder d = decoder(handle);
		return d == null || d.picture == null ? 0 : put(d.picture.cloneCropped());
	}

	public static int createRender() {
		return put(Boolean.TRUE);
	}

	/** Frees a decoder, a render frame or a renderer. */
	public static int free(int handle) {
		return table.remove(handle) == null ? -1 : 0;
	}
}
