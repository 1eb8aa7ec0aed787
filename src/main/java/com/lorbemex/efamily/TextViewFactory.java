/*
 * Supplies the views for a ViewSwitcher: centered, two-line white text at size 16, using the
 * activity's typeface when one is loaded. The switcher calls this method for each child it
 * creates.
 */
package com.lorbemex.efamily;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

class TextViewFactory implements ViewSwitcher.ViewFactory {

	final MainActivity activity;
	
	TextViewFactory(MainActivity activity) {
		this.activity = activity;
	}

	public View makeView() {
	    TextView t = new TextView(this.activity);
	    t.setGravity(Gravity.CENTER);
	    t.setTextSize(16);
	    t.setTextColor(Color.WHITE);
	    t.setLines(2);
	    if(activity.tface!=null)
	    	t.setTypeface(activity.tface);
	    return t;
	}
}
