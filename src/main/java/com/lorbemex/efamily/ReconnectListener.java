/*
 * Retry button for the connection-failed dialog. It shows a cancelable progress dialog, stored on
 * the activity so the connection callback can dismiss it, then reconnects with the shared
 * listener.
 */
package com.lorbemex.efamily;

import android.app.ProgressDialog;
import android.content.DialogInterface;

class ReconnectListener implements DialogInterface.OnClickListener {
	final MainHandler handler;
	
	ReconnectListener(MainHandler handler) {
		this.handler = handler;
	}
	
    public void onClick(DialogInterface dialog, int which) {
    	handler.activity.progress = ProgressDialog.show(handler.activity,null, "重新连接主机", true,true);
        handler.activity.tcp.connect(handler.activity.listener);
    }
}
