/*
 * The button's tag holds its current drawable id, and it must already be an Integer. When the tag
 * is bta_off, switch mode turns on; any other id turns it off.
 */
package com.lorbemex.efamily;

import android.view.View;

import com.gartadex.ujet.efamily.R;

/**
 * 按钮切换：开/关
 */
class ToggleButtonListener implements View.OnClickListener {
	final MainActivity activity;
	
	ToggleButtonListener(MainActivity activity) {
		this.activity = activity;
	}
	
    public void onClick(View v) {
        Integer resId = (Integer) v.getTag();
        if (resId.intValue() == R.drawable.bta_off) {
        	activity.switchMode(true);
        } else {
        	activity.switchMode(false);
        }

    }
}
