/*
 * Submit handler for the activation screen. It checks the three trimmed text fields, then fills a
 * user record, saves the server address, and starts the activation task.
 */
package com.lorbemex.efamily;

import android.view.View;

import com.lorbemex.efamily.dao.DaoCache;
import com.lorbemex.efamily.dao.UserRecord;

class ActivateSubmitListener implements View.OnClickListener {
	final ActivateActivity activity;

	ActivateSubmitListener(ActivateActivity activeActivity) {
		this.activity = activeActivity;
	}

	@Override
	public void onClick(View view) {
		String active = activity.accessCodeField.getText().toString().trim();
		String sn = activity.snField.getText().toString().trim();
		String serverAddr = activity.serverField.getText().toString().trim();
		// The fields are checked in order and only the first empty one is reported. Input that is
		// only whitespace counts as empty after trim.
		if (active.length() < 1) {
			activity.showToast("激活码不能为空！");
		} else if (sn.length() < 1) {
			activity.showToast("序列号不能为空！");
		} else if (serverAddr.length() < 1) {
			activity.showToast("服务器地址不能为空！");
		} else {
			UserRecord user = DaoCache.loadUserBySn(sn);
			user.setSn(sn);
			user.setActive(active);
			activity.settings.setServerAddress(serverAddr);
			// The user name is copied into settings only for a record that is already persisted.
			if (user.isPersisted()) {
				activity.settings.setUserName(user.getName());
			}
			activity.activationTask.startActivate(user, serverAddr);
		}
	}
}
