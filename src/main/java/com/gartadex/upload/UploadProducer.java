/*
 * Streams a request body: every chunk string but the last, then the file bytes in 2048-byte reads,
 * then the last chunk, and finally closes the output stream. The listener is told the running byte
 * count after each file read and once more with the total at the end.
 */
package com.gartadex.upload;

import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.apache.http.entity.ContentProducer;

public class UploadProducer implements ContentProducer {
	private ArrayList chunks;
	private String filePath;
	private ProgressListener listener;
	private long totalLength;

	public UploadProducer(ArrayList chunks, String filePath,
			ProgressListener listener, long totalLength) {
		this.chunks = chunks;
		this.filePath = filePath;
		this.listener = listener;
		this.totalLength = totalLength;
	}

	@Override
	public void writeTo(OutputStream outputstream) throws IOException {
		long written = 0;
		// every chunk except the last is written before the file contents
		for (int i = 0; i < chunks.size() - 1; i++) {
			outputstream.write(((String) chunks.get(i)).getBytes());
			// The count uses the encoded byte length, so the first file report already includes
			// the leading chunks.
			written += ((String) chunks.get(i)).getBytes().length;
		}

		if (filePath != null) {
			// The file stream is closed in the finally block, even when a read or write throws.
			InputStream instream = new FileInputStream(filePath);
			byte[] tmp = new byte[2048];

			int l;
			try {
				while ((l = instream.read(tmp)) != -1) {
					outputstream.write(tmp, 0, l);
					written += l;
					if (listener != null) {
						listener.onProgress(this, written, totalLength);
					}
				}
			} finally {
				instream.close();
			}
		}
		Log.d("MPProducer", "upload length = " + totalLength + "+"
				+ ((String) chunks.get(chunks.size() - 1)).getBytes().length + ":"
				+ this.totalLength);
		// The last chunk is read from index size - 1, so an empty chunk list throws here.
		outputstream.write(((String) chunks.get(chunks.size() - 1))
				.getBytes());
		outputstream.close();
		if (listener != null) {
			// The final report passes totalLength as both values, whatever was counted.
			listener.onProgress(UploadProducer.this, this.totalLength, this.totalLength);
		}
	}
}
