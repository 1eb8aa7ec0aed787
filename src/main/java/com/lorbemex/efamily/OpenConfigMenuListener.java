/*
 * Menu action that opens ConfigActivity; returning true marks the menu click as consumed, so no
 * further handling runs for it.
 */
package com.lorbemex.efamily;

import android.content.Intent;
import android.view.MenuItem;

class OpenConfigMenuListener implements MenuItem.OnMenuItemClickListener {
	final MainActivity activity;
	
	OpenConfigMenuListener(MainActivity activity) {
		this.activity = activity;
	}

    public boolean onMenuItemClick(MenuItem item) {
        Intent intent = new Intent();
        intent.setClass(activity, ConfigActivity.class);// 跳转到Config类
        activity.startActivity(intent);
        return true;
    }
}
