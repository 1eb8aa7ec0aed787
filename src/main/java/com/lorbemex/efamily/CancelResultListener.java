/*
 * Dialog button handler that reports a cancelled result to the calling screen and then finishes
 * the activity reached through the ActivateHandler, so the caller sees RESULT_CANCELED.
 */
package com.lorbemex.efamily;

import android.app.Activity;
import android.content.DialogInterface;

class CancelResultListener implements DialogInterface.OnClickListener {
	final ActivateHandler activity;
	
	CancelResultListener( ActivateHandler activity) {
		this.activity = activity;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		activity.activity.setResult(Activity.RESULT_CANCELED);
		activity.activity.finish();
	}
}
