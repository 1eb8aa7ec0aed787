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
        activity.currentRoom = (RoomRecord) activity.roomList
                .getItemAtPosition(position);
        activity.bindRoom(view, activity.currentRoom);
        activity.setAutoScroll(false);
        //标记待刷新时，选中房间后启动刷新
        if (activity.firstRefresh && activity.requestRefresh()) {
            activity.setWaiting(true);
        }
        activity.firstRefresh = false;
        activity.roomIndicator.select(position);
	}

	public void onNothingSelected(AdapterView<?> parent) {
		
	}
}
