/*
 * Dialog button handler that closes the main screen by finishing the activity held by the given
 * MainHandler.
 */
package com.lorbemex.efamily;

import android.content.DialogInterface;

class CancelFinishListener implements DialogInterface.OnClickListener {
	final MainHandler handler;
	
	CancelFinishListener(MainHandler handler) {
		this.handler = handler;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		handler.activity.finish();
	}
}
