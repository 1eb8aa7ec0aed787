/*
 * Switches the schedule screen between appliance mode (position 0) and scene mode (any other
 * position), setting sceneMode and changing what the command spinner lists.
 */
package com.lorbemex.efamily;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.gartadex.ujet.efamily.R;
import com.lorbemex.efamily.dao.Scene;

class ScheduleTypeListener implements AdapterView.OnItemSelectedListener {
	final ScheduleActivity activity;

	ScheduleTypeListener(ScheduleActivity scheduleActivity) {
		this.activity = scheduleActivity;
	}

	@Override
	public void onItemSelected(AdapterView parent, View view, int position, long id) {
		Spinner appSpinner = (Spinner) activity.findViewById(R.id.appid);
		if (position == 0) {
			activity.sceneMode = false;
			appSpinner.setVisibility(View.VISIBLE);
			appSpinner.setSelection(0);
		} else {
			activity.sceneMode = true;
			appSpinner.setVisibility(View.GONE);
			Spinner cmdSpinner = (Spinner) activity.findViewById(R.id.name);
			// In scene mode the command spinner's positions index Scene.getScenes directly, and
			// the send listener relies on that.
			cmdSpinner
					.setAdapter(new SceneSpinnerAdapter(activity, activity, Scene.getScenes()));
		}
	}

	@Override
	public void onNothingSelected(AdapterView parent) {
	}
}
