/*
 * Any tap on the list sends a heartbeat when no timeout is pending; on success the refresh counter
 * restarts and the activity shows busy.
 */
package com.lorbemex.efamily;

import android.view.View;
import android.widget.AdapterView;

class MainListClickListener implements AdapterView.OnItemClickListener {

	final MainActivity activity;
	
	MainListClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(!activity.isTimeoutSet() && activity.sendHeartbeat()){
    		activity.refreshCount=0;
    		activity.setBusy(true);
    	}
	}

}
