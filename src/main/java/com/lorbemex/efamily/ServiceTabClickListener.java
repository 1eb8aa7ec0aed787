/*
 * Forwards every tab click, together with the clicked view, to the activity's adLoader, which
 * decides what the click does.
 */
package com.lorbemex.efamily;

import android.view.View;

class ServiceTabClickListener implements android.view.View.OnClickListener {
	final ServiceActivity activity;

	ServiceTabClickListener(ServiceActivity serviceActivity) {
		this.activity = serviceActivity;
	}

	@Override
	public void onClick(View view) {
		activity.adLoader.handleClick(view);
	}
}
