/*
 * Click handler that opens SettingActivity with an explicit intent, whichever view was clicked.
 */
package com.lorbemex.efamily;

import android.content.Intent;
import android.view.View;

class OpenSettingListener implements View.OnClickListener {
	
	final MainActivity activity;
	
	OpenSettingListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Intent intent = new Intent(activity, SettingActivity.class);
		activity.startActivity(intent);
		
	}

}
