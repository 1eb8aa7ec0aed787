/*
 * Holds the host, device info and current account shared by the worker threads it starts for
 * login, activation, refresh and version checks. It relays their progress to one Handler as
 * messages. Each start method stores the account before starting its thread, because the thread
 * reads it from this object.
 */
package com.lorbemex.efamily;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lorbemex.efamily.dao.AppConfig;
import com.lorbemex.efamily.dao.UserRecord;

/**
 * Provide web server with some necessary parameter 
 * and process service returns
 *
 */
public class NetService {
	String host;

	String dataDir;

	AppConfig deviceInfo;

	UserRecord account;

	Handler handler;

	public NetService(Context context, Handler handler, String host) {
		this.handler = handler;
		this.host = host;
		dataDir = context.getFilesDir().getPath();
		deviceInfo = new AppConfig(context);
	}

	void checkVersion() {
		new CheckVersionThread(this).start();
	}

	void startLogin(UserRecord account) {
		Log.e("EfNetService", "startLogin for " + account.getName() + "@"
				+ host);
		this.account = account;
		new LoginThread(this).start();
	}

	/**
	 * The host argument goes only to the activation thread; the stored host is left unchanged.
	 */
	void startActivate(UserRecord account, String host) {
		Log.e("EfNetService", "startActivate for " + account.getName() + "@"
				+ host);
		this.account = account;
		Thread thread = new ActivateThread(this, host);
		thread.start();
	}

	public void setHost(String host) {
		this.host = host;
	}

	/**
	 * Posts the text as obj and the code as what, so the handler's thread can react;
	 * ActivateHandler, for example, reads codes 20, 21 and 22.
	 */
	void sendProgress(String info, int what) {
		Log.e("EfNetService", "progress: " + what + ":" + info);
		Message msg = Message.obtain(handler);
		msg.obj = info;
		msg.what = what;
		msg.sendToTarget();
	}

	void startRefresh(UserRecord account) {
		Log.e("EfNetService", "startRefresh for " + account.getName() + "@"
				+ host);
		this.account = account;
		new SyncThread(this).start();
	}
}
