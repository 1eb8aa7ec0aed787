/*
 * Dialog OK handler that MainHandler uses for a result status of -2; it finishes the main activity
 * through the handler.
 */
package com.lorbemex.efamily;

import android.content.DialogInterface;

class FinishOnOkListener implements DialogInterface.OnClickListener {
	final MainHandler handler;
	
	FinishOnOkListener(MainHandler handler) {
		this.handler = handler;
	}
	
    public void onClick(DialogInterface dialog, int which) {
    	handler.activity.finish();
    }
}
