/*
 * Timer task that posts code 23 to the activity's handler, so advance runs on the handler's thread
 * rather than the timer's.
 */
package com.lorbemex.efamily;

import android.os.Message;

import java.util.TimerTask;

class ServiceRefreshTask extends TimerTask {
	final ServiceActivity activity;

	ServiceRefreshTask(ServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Message.obtain(activity.handler, 23).sendToTarget();
	}
}
