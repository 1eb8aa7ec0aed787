/*
 * Updates the settings screen from messages. Codes 20 and 21 both close the progress dialog, mark
 * the pending preference as done and reload hosts. Code 22 shows the String in msg.obj as that
 * preference's summary.
 */
package com.lorbemex.efamily;

import android.os.Handler;
import android.os.Message;

import com.lorbemex.efamily.dao.DaoCache;

class SettingHandler extends Handler {
	final SettingActivity activity;

	SettingHandler(SettingActivity settingActivity) {
		this.activity = settingActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 20:
		case 21:
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
			}
			activity.pendingPreference.setSummary("导入完成，请重启");
			DaoCache.loadHosts();
			break;
		case 22:
			activity.pendingPreference.setSummary((String) msg.obj);
			break;
		}
	}
}
