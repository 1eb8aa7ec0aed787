/*
 * Makes the views that a ViewSwitcher on the service screen flips between: centered white two-line
 * text at size 16.
 */
package com.lorbemex.efamily;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

class ServiceTextViewFactory implements ViewSwitcher.ViewFactory {
	final ServiceActivity activity;

	ServiceTextViewFactory(ServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public View makeView() {
		TextView t = new TextView(activity);
		t.setGravity(Gravity.CENTER);
		t.setTextSize(16f);
		t.setTextColor(Color.WHITE);
		t.setLines(2);
		// The activity's typeface is optional; without it the default font is used.
		if (activity.typeface != null) {
			t.setTypeface(activity.typeface);
		}
		return t;
	}
}
