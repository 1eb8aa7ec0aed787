/*
 * Close button on the schedule screen; it finishes the activity without setting a result.
 */
package com.lorbemex.efamily;

import android.view.View;

class ScheduleCloseListener implements android.view.View.OnClickListener {
	final ScheduleActivity activity;

	ScheduleCloseListener(ScheduleActivity scheduleActivity) {
		this.activity = scheduleActivity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
