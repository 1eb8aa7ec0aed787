/*
 * Timer task that posts message 23 to the activity's handler, so the work for each tick runs on
 * the UI thread and not on the timer thread.
 */
package com.lorbemex.efamily;

import android.os.Message;

import java.util.TimerTask;

class RefreshTimerTask extends TimerTask {
	
	final MainActivity activity;
	
	RefreshTimerTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Message.obtain(activity.handler, 23).sendToTarget();
	}

}
