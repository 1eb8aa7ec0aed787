/*
 * Base for workers fed through a Handler: pushBytes wraps each array and channel in a Message with
 * what 2 and sends it, and while no handler exists it logs and drops the bytes. stop quits the
 * looper, or logs when there is none.
 */
package com.lorbemex.suv.display;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

public abstract class RecordWorker {

    private Looper looper;

    private Handler handler;

    public void stop() {
        if (looper != null) {
            this.looper.quit();
        } else {
            Log.e("stopRecord", "already closed!");
        }
    }

    public final void pushBytes(byte[] toWrite, int channel) {
        if (this.handler == null) {
            Log.e("proRecord", "closed,ignore bytes:" + toWrite.length);
        } else {
            Message message = this.handler.obtainMessage(2);
            message.obj = toWrite;
            message.arg1 = channel;
            this.handler.sendMessage(message);
        }

    }
}
