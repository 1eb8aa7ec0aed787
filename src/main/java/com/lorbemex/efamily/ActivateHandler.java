/*
 * Turns activation progress messages into screen changes on the handler's thread. The what code
 * picks the reaction and obj carries the text. Code 22 shows the progress text. Code 20 clears
 * progress and offers retry or exit in a dialog. Code 21 clears progress and opens the login
 * screen for a result.
 */
package com.lorbemex.efamily;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * Handle the progress messages of the activation
 *
 */
class ActivateHandler extends Handler {
	final ActivateActivity activity;
	
	ActivateHandler(ActivateActivity activity){
		this.activity=activity;
	}
	/* (non-Javadoc)
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 * 
	 *  There are some user tips messages
	 *  20 激活失败
	 *  21 激活成功，请重新登陆
	 *  22 正在激活软件
	 */
	@Override
	public void handleMessage(Message msg){
		switch(msg.what){
		case 20:
			// 激活失败，让用户重试
			activity.showProgress(null);
			new AlertDialog.Builder(activity)
			   .setTitle("激活失败")
		       .setMessage((String)msg.obj)
		       .setPositiveButton("重试", new NoopClickListener(this))
		       .setNegativeButton("退出", new CancelResultListener(this))
		       .create()
		       .show();
			break;
		case 21:
			activity.showProgress(null);
			Intent intent=new Intent(activity,LoginActivity.class);
			// Request code 3 identifies this login result when it returns to the activity.
			activity.startActivityForResult(intent, 3);
			break;
		case 22:
			activity.showProgress((String)msg.obj);
			break;
		}
	}
}
