/*
 * Turns network messages for the schedule screen into toasts, and dismisses any progress dialog
 * first.
 */
package com.lorbemex.efamily;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.lorbemex.efamily.frame.ResultResponse;

class ScheduleHandler extends Handler {
	final ScheduleActivity activity;

	ScheduleHandler(ScheduleActivity scheduleActivity) {
		this.activity = scheduleActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.mProgress != null) {
			activity.mProgress.dismiss();
		}
		switch (msg.what) {
		case 41:
			// Code 41 acts only on a ResultResponse. Status 0 shows success and closes the screen;
			// any other status shows a retry message and keeps it open.
			if (msg.obj.getClass() == ResultResponse.class) {
				if (((ResultResponse) msg.obj).status != 0) {
					Toast.makeText(activity, "设置失败，请稍候重试",
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(activity, "设置成功", Toast.LENGTH_LONG).show();
					activity.finish();
				}
			}
			break;

		// Every other code, such as 40, must carry a String; it is toasted and the screen closes.
		default:
			Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_LONG)
					.show();
			activity.finish();
			break;
		}
	}
}
