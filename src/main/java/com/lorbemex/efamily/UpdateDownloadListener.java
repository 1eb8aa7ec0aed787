/*
 * Download button for the update dialog. It starts a DownloadNotifier download of the new version
 * with install enabled, saving the file under the external storage download directory with the
 * version in its name. For example, version 2.1 is saved as download/Efamily2.1.apk.
 */
package com.lorbemex.efamily;

import android.content.DialogInterface;

import com.gartadex.download.DownloadNotifier;
import com.gartadex.ujet.efamily.R;

class UpdateDownloadListener implements DialogInterface.OnClickListener {
	final MainHandler handler;
	private final ClientInfo update;
	
	UpdateDownloadListener(MainHandler handler, ClientInfo update) {
		this.handler = handler;
		this.update = update;
	}

    public void onClick(DialogInterface dialog, int which) {
        // 新版本下载
        DownloadNotifier dn = new DownloadNotifier(handler.activity,
                android.R.drawable.ic_media_ff);
        dn.enableInstall();
        dn.startDownload(R.string.app_name,
                update.downloadUrl, android.os.Environment.getExternalStorageDirectory() + "/download/Efamily"
                        + update.version + ".apk");
    }
}
