/*
 * Handler side of the service screen's timer: any message, whatever its code, makes the activity
 * advance.
 */
package com.lorbemex.efamily;

import android.os.Handler;
import android.os.Message;

class ServiceRefreshHandler extends Handler {
	final ServiceActivity activity;

	ServiceRefreshHandler(ServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.advance();
	}
}
