/*
 * Click handler that first lets activity.mgr handle the view. Only when that returns ActionType.NA
 * does it launch the com.lorbemex.hsh app with an area extra of 1, or show a toast if that app is
 * not installed.
 */
package com.lorbemex.efamily;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

class OpenAppClickListener implements View.OnClickListener {

	final MainActivity activity;
	
	OpenAppClickListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		if(activity.mgr.handleClick(v)==ActionType.NA){
    		PackageManager packageManager = activity.getPackageManager();
            Intent intent = packageManager.getLaunchIntentForPackage("com.lorbemex.hsh");
    		if (intent != null) {
    			intent.putExtra("area", 1L);
    			activity.startActivity(intent);
    		}else{
    			Toast.makeText(activity,"未安装", Toast.LENGTH_SHORT).show();
    		}
    	}

	}

}
