/*
 * Reacts to a new appliance choice in the command dialog. It stores the chosen appliance's row id
 * in the item being edited, then rebuilds the command list for that appliance.
 */
package com.lorbemex.efamily;

import android.view.View;
import android.widget.AdapterView;

import com.lorbemex.efamily.dao.ApplianceRecord;

/**
 * When application is changed
 *
 */
class AppSelectedListener implements AdapterView.OnItemSelectedListener {
	final CommandDialog dialog;
	
	AppSelectedListener(CommandDialog dialog){
		this.dialog=dialog;
	}	
	/* (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemSelectedListener#onItemSelected(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemSelected(AdapterView parent, View v, int position,
			long id) {
		// position indexes dialog.apps, the list the appliance spinner adapter was built from, so
		// both must stay in step.
		dialog.command.fileId=((ApplianceRecord)dialog.apps.get(position)).getRowId();
		dialog.selectCommandPosition();
	}

	/* (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemSelectedListener#onNothingSelected(android.widget.AdapterView)
	 */
	@Override
	public void onNothingSelected(AdapterView parent) {
		
	}

}
