/*
 * Socket listener for the schedule screen that forwards events to the activity's handler. It sends
 * code 40 with an error text when the link closes, and code 41 with the decoded payload of each
 * frame that parses.
 */
package com.lorbemex.efamily;

import android.os.Message;
import android.util.Log;

import com.gartadex.net.Listener;
import com.gartadex.net.SocketError;
import com.lorbemex.efamily.frame.Frame;

class ScheduleCallback implements Listener {
	final ScheduleActivity activity;

	ScheduleCallback(ScheduleActivity scheduleActivity) {
		this.activity = scheduleActivity;
	}

	@Override
	public int onConnected() {
		return 0;
	}

	@Override
	public int onClosed(SocketError socketError) {
		Message msg = Message.obtain(activity.mHandler);
		msg.what = 40;
		msg.obj = "网络故障，请退出程序重新登录:" + socketError;
		msg.sendToTarget();
		return 0;
	}

	@Override
	public int onData(byte[] buffer, int len) {
		Frame frame = new Frame();
		int ret = frame.parseFrame(buffer, 0, buffer.length);
		// A result of zero or less counts as a decode failure and is only logged. Nothing reaches
		// the handler, so any progress dialog stays up.
		if (ret <= 0) {
			Log.e("ScheduleActivity", "decode error:" + ret + ":" + len);
		} else {
			Log.e("ScheduleActivity",
					"decode ok:" + ret + "/" + len + ",type=" + frame.type);
			Message msg = Message.obtain(activity.mHandler);
			msg.obj = frame.codec;
			msg.what = 41;
			msg.sendToTarget();
		}
		return 0;
	}
}
