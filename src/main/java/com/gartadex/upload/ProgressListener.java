/*
 * Callback for bytes written so far against the expected upload total.
 */
package com.gartadex.upload;

public interface ProgressListener {
	void onProgress(UploadProducer progressproducer,
			long written, long total);
}
