package com.lorbemex.efamily;

import android.os.Handler;
import android.os.Message;

/**
 * Any message, whatever its what code, calls advance() on the activity.
 */
class ServiceRefreshHandler extends Handler {
	final ServiceActivity activity;

	ServiceRefreshHandler(ServiceActivity activity2) {
		this.activity = activity2;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.advance();
	}
}
