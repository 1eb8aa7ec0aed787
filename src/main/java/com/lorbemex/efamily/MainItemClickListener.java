/*
 * Handles taps on the command list, where each row holds a CommandItem: when the device's ctype
 * contains "I" or "P" the activity launches the appliance with the config URL, otherwise the
 * command's cmds are sent and the activity is marked busy on success.
 */
package com.lorbemex.efamily;

import android.util.Log;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Toast;

class MainItemClickListener implements AdapterView.OnItemClickListener {
	
	final MainActivity activity;
	
	MainItemClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
		Adapter adapter = parent.getAdapter();
        // Assumes the list adapter holds only CommandItem rows, since any other row type fails
        // this cast.
        CommandItem item = (CommandItem) adapter.getItem(position);
        Log.e("MAIN", "command pressed "+item.command);
        String ctype=item.device.getCtype();
        if(ctype.contains("I")||ctype.contains("P")){
    		activity.launchAppliance(item.config.url,item.device,item.command);
        }else{
        	// While isTimeoutSet() is true, taps on rows that would send a command do nothing.
        	if(!activity.isTimeoutSet()){
        		if(activity.sendCommand(item.device,item.command.getCmds())){
        			activity.setBusy(true);
        		}else{
        			Toast.makeText(activity.getBaseContext(),"发送失败，请重新",Toast.LENGTH_LONG).show();
        		}
        	}
        }
	}

}
