/*
 * Bridges socket events to InitialiseActivity's handler: a connect posts message 30, received data
 * posts 41 with the buffer in obj and its length in arg1, and a close goes through showProgress.
 */
package com.lorbemex.efamily;

import android.os.Message;

import com.gartadex.net.Listener;
import com.gartadex.net.SocketError;

class ConnectionListener implements Listener {
    final InitialiseActivity activity;

    ConnectionListener(InitialiseActivity a) {
        activity = a;
    }

    @Override
    public int onConnected() {
        Message m = Message.obtain(activity.handler);
        m.what = 30;
        m.sendToTarget();
        return 0;
    }

    @Override
    public int onClosed(SocketError err) {
        // A reset socket is reported with code 31, which InitHandler treats as disconnected; any
        // other close reason uses 32, its connection failed case.
        if (err != SocketError.SOCK_RESET)
            activity.showProgress("连接失败" + err, 32);
        else
            activity.showProgress("连接断开" + err, 31);
        return 0;
    }

    @Override
    public int onData(byte[] buf, int len) {
        Message m = Message.obtain(activity.handler);

        m.obj = buf;
        m.arg1 = len;
        m.what = 41;
        m.sendToTarget();
        return 0;
    }
}
