/*
 * Handles the activate button. If any host is already cached, it goes straight to LoginActivity.
 * Otherwise it checks the access code and serial fields, stores both on the user record for that
 * serial, and imports the account from the download folder on external storage before opening
 * LoginActivity.
 */
package com.lorbemex.efamily;

import android.content.Intent;
import android.view.View;

import com.lorbemex.efamily.dao.DaoCache;
import com.lorbemex.efamily.dao.UserRecord;

//绑定激活按钮
class ActivateClickListener2 implements View.OnClickListener {
	final ActivateActivity activity;

	ActivateClickListener2(ActivateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (DaoCache.getHosts().size() != 0) {
			Intent config = new Intent(activity, LoginActivity.class);
			activity.startActivityForResult(config, 0);
		} else {
			String pswd = activity.accessCodeField.getText().toString().trim();
			String sn = activity.snField.getText().toString().trim();
			// Both fields are trimmed first, so input made only of spaces counts as empty and
			// stops with a toast.
			if (pswd.length() < 1) {
				activity.showToast("激活码不能为空！");
				return;
			}
			if (sn.length() < 1) {
				activity.showToast("序列号不能为空！");
				return;
			}
			UserRecord account = DaoCache.loadUserBySn(sn);
			account.setSn(sn);
			account.setActive(pswd);
			DataLoader loader = new DataLoader();
			// A return of 0 means the import worked and login opens; any other value shows the
			// loader's error message and stays on this screen.
			if (loader.importAccount(activity.settings, android.os.Environment.getExternalStorageDirectory() + "/download") == 0) {
				Intent config = new Intent(activity, LoginActivity.class);
				activity.startActivityForResult(config, 0);
			} else {
				activity.showToast(loader.errorMessage);
			}
		}
	}
}
