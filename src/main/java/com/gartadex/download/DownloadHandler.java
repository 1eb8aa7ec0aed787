/*
 * Runs DownloadNotifier updates on the handler's thread. Message 2 carries progress in arg1 and
 * arg2, and 11 and 12 end the download with msg.obj as the saved path or the error text.
 */
package com.gartadex.download;

import android.os.Handler;
import android.os.Message;

class DownloadHandler extends Handler {
  final DownloadNotifier notifier;

  DownloadHandler(DownloadNotifier downloadNotifier) {
    notifier = downloadNotifier;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
    case 11:
      notifier.finish(true, (String) msg.obj);
      break;
    case 2:
      notifier.updateProgress(msg.arg1, msg.arg2);
      break;
    case 12:
      notifier.finish(false, (String) msg.obj);
      break;
    }

  }
}
