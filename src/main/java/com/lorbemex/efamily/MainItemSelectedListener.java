/*
 * Reacts to a room being chosen in the gallery: it stores the room as the current room, redraws
 * it, leaves switch mode and moves the page indicator.
 */
package com.lorbemex.efamily;

import android.view.View;
import android.widget.AdapterView;

import com.lorbemex.efamily.dao.RoomRecord;

class MainItemSelectedListener implements AdapterView.OnItemSelectedListener {
	final MainActivity activity;
	
	MainItemSelectedListener(MainActivity activity){
		this.activity = activity;
	}
	
	public void onItemSelected(AdapterView<?> parent, View view,
            int position, long id) {
        activity.r = (RoomRecord) activity.gallery
                .getItemAtPosition(position);
        activity.updateRoomView(view, activity.r);
        activity.switchMode(false);
        //标记待刷新时，选中房间后启动刷新
        if (activity.ready && activity.sendHeartbeat()) {
            activity.setBusy(true);
        }
        activity.ready = false;
        activity.indicator.selectDot(position);
	}

	public void onNothingSelected(AdapterView<?> parent) {
		
	}
}
