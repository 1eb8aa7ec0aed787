/*
 * Launches one of two external apps, chosen by which button was tapped, and shows a toast when
 * that app is absent. The third button only shows a notice.
 */
package com.lorbemex.efamily;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.gartadex.ujet.efamily.R;

class ServiceAppLauncherListener implements View.OnClickListener {
	final ServiceActivity activity;

	ServiceAppLauncherListener(ServiceActivity serviceActivity) {
		this.activity = serviceActivity;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.type1) {
			Intent intent = activity.getPackageManager()
					.getLaunchIntentForPackage("com.nari.intelligent");
			// getLaunchIntentForPackage returns null when the package is not installed or has no
			// launchable activity, and that leads to the toast.
			if (intent != null) {
				activity.startActivity(intent);
			} else {
				Toast.makeText(activity, "未安装", Toast.LENGTH_SHORT).show();
			}
		} else if (v.getId() == R.id.type2) {
			Intent intent = activity.getPackageManager()
					.getLaunchIntentForPackage("com.yaya.zone");
			if (intent != null) {
				activity.startActivity(intent);
			} else {
				Toast.makeText(activity, "未安装", Toast.LENGTH_SHORT).show();
			}
		} else if (v.getId() == R.id.type3) {
			Toast.makeText(activity, "敬请期待", Toast.LENGTH_LONG).show();
		}

	}
}
