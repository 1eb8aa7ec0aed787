/*
 * Reacts to appliance selection on the schedule screen by loading that appliance's config and
 * listing its commands in the command spinner.
 */
package com.lorbemex.efamily;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.gartadex.ujet.efamily.R;
import com.lorbemex.efamily.cfgfile.ConfigFile;
import com.lorbemex.efamily.dao.ApplianceRecord;

import java.util.ArrayList;

class AppSelectListener implements AdapterView.OnItemSelectedListener {
	final ScheduleActivity activity;
	private final ArrayList appList;

	AppSelectListener(ScheduleActivity scheduleActivity, ArrayList list) {
		this.activity = scheduleActivity;
		this.appList = list;
	}

	@Override
	public void onItemSelected(AdapterView parent, View view, int position, long id) {
		// In scene mode the command spinner lists scenes instead, so appliance changes leave it
		// alone.
		if (!activity.sceneMode) {
			Spinner cmdSpinner = (Spinner) activity.findViewById(R.id.name);
			ApplianceRecord app = (ApplianceRecord) appList.get(position);
			ConfigFile conf = com.lorbemex.efamily.dao.DaoCache.getConfig(app.getRowId());
			// When the appliance has no config, the spinner keeps whatever adapter it had before.
			if (conf != null) {
				cmdSpinner.setAdapter(new CommandSpinnerAdapter(activity, activity,
						conf.commands));
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView parent) {
	}
}
