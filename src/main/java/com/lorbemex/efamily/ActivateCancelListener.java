/*
 * Cancel handler for the activation screen: reports RESULT_CANCELED to the caller and closes the
 * activity.
 */
package com.lorbemex.efamily;

import android.app.Activity;
import android.view.View;

class ActivateCancelListener implements View.OnClickListener {
	final ActivateActivity activity;

	ActivateCancelListener(ActivateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}
