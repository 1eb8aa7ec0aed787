/*
 * Runs a single download on its own thread. HttpNetService.download blocks until it is done. The
 * result value, either the saved path or the error text, is then posted to the notifier's handler
 * as message 11 or 12.
 */
package com.gartadex.download;

import android.os.Message;

class DownloadThread extends Thread {
  private final String saveFullPath;
  private final String fileUrl;
  final DownloadNotifier notifier;

  DownloadThread(DownloadNotifier downloadNotifier, String saveFullPath,
      String fileUrl) {
    super();
    this.saveFullPath = saveFullPath;
    this.fileUrl = fileUrl;
    notifier = downloadNotifier;
  }

  @Override
  public void run() {
    HttpNetService netService = new HttpNetService();
    String tag = "GetFile";
    netService.download(notifier.handler, tag, this.saveFullPath, this.fileUrl);

    TaskResult res = netService.getResult(tag);

    Message msg = Message.obtain(notifier.handler);

    msg.obj = res.value;
    if (res.isSuccess()) {
      msg.what = 11;
    } else
      msg.what = 12;

    msg.sendToTarget();
  }
}
