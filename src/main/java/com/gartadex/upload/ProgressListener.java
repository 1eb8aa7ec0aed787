package com.gartadex.upload;

/**
 * Receives the number of bytes written so far and the expected total of the upload.
 */
public abstract interface ProgressListener {
	public abstract void onProgress(UploadProducer progressproducer,
			long written, long total);
}
