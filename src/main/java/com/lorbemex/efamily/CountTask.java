/*
 * Timer task that posts message 33 to InitialiseActivity's handler, where InitHandler adds one to
 * elapsed and shows it.
 */
package com.lorbemex.efamily;

import android.os.Message;

import java.util.TimerTask;

class CountTask extends TimerTask {
    final InitialiseActivity activity;

    CountTask(InitialiseActivity a) {
        activity = a;
    }

    @Override
    public void run() {
        Message m = Message.obtain(activity.handler, 33);
        m.sendToTarget();
    }
}
