/*
 * Close button for the service screen; it finishes the activity without setting a result.
 */
package com.lorbemex.efamily;

import android.view.View;

class ServiceCloseListener implements android.view.View.OnClickListener {
	final ServiceActivity activity;

	ServiceCloseListener(ServiceActivity serviceActivity) {
		this.activity = serviceActivity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
