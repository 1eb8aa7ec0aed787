/*
 * Refills the appliance spinner for the chosen room, and that call selects the edited item's
 * appliance when it belongs to the room.
 */
package com.lorbemex.efamily;

import android.view.View;
import android.widget.AdapterView;

import com.lorbemex.efamily.dao.DaoCache;

/**
 * When switching rooms change the command list
 *
 */
class RoomSelectedListener implements AdapterView.OnItemSelectedListener {
	final CommandDialog dialog;
	
	RoomSelectedListener(CommandDialog dialog){
		this.dialog=dialog;
	}
	/* (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemSelectedListener#onItemSelected(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemSelected(AdapterView parent, View v, int position,
			long id) {
		// position indexes DaoCache.getRooms(), the list the room spinner adapter was built from.
		dialog.selectAppPosition(DaoCache.getRooms().get(position).getRowId());
	}

	/* (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemSelectedListener#onNothingSelected(android.widget.AdapterView)
	 */
	@Override
	public void onNothingSelected(AdapterView parent) {
		
	}

}
