/*
 * Relays upload progress to the service's current handler as message 2 with the service tag, the
 * same shape readResponse posts. Nothing is sent until a request sets the handler.
 */
package com.gartadex.download;

import android.os.Message;

import com.gartadex.upload.ProgressListener;
import com.gartadex.upload.UploadProducer;

class ProgressForwarder implements ProgressListener {
  final HttpNetService service;

  ProgressForwarder(HttpNetService httpNetService) {
    service = httpNetService;
  }

  @Override
  public void onProgress(UploadProducer prod, long size, long total) {
    if (service.handler != null) {
      Message msg = Message.obtain(service.handler, 2, service.tag);
      msg.arg1 = (int) size;
      msg.arg2 = (int) total;
      msg.sendToTarget();
    }
  }
}
