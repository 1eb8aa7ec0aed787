/*
 * List adapter that backs the control screen with one cell per appliance command. Callers append
 * entries with addCommandItem, each bundling a command, its appliance and its config file. getView
 * then builds or refills a vertical cell whose first child shows the appliance name and whose
 * second child shows the command name. Click handlers get the same CommandItem back through
 * getItem.
 */
package com.lorbemex.efamily;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartadex.ujet.efamily.R;
import com.lorbemex.efamily.cfgfile.Command;
import com.lorbemex.efamily.cfgfile.ConfigFile;
import com.lorbemex.efamily.dao.ApplianceRecord;

import java.util.ArrayList;

/**
 * 控制界面：区操作类
 */
class CommandAdapter extends BaseAdapter {

	final MainActivity activity;
	
	CommandAdapter(MainActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Raw list of CommandItem objects in insertion order; the position given to getView and
	 * getItem indexes it directly, so an out-of-range position throws.
	 */
	ArrayList items=new ArrayList();
	
	public CommandItem getCommandItem(int pos){
		return (CommandItem) items.get(pos);
	}
	
	public void addCommandItem(Command cmd,ApplianceRecord device,ConfigFile cf){
		CommandItem commandItem=new CommandItem(this.activity);
		commandItem.command=cmd;
		commandItem.config=cf;
		commandItem.device=device;
		items.add(commandItem);
	}
	
	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return getCommandItem(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		TextView info;
		LinearLayout mainFrame;
		
		Command cmd=((CommandItem) this.items.get(position)).command;
		ApplianceRecord device=((CommandItem) this.items.get(position)).device;
        // A fresh cell is built with the name label at child 0 and the command label at child 1;
        // the reuse branch reads the children back by those indexes, so the order must stay the
        // same.
        if(convertView == null) {
        	info = new TextView(activity.getBaseContext());
        	info.setGravity(Gravity.CENTER);
       	 	info.setTextColor(Color.WHITE);
       	 	info.setTextSize(16);
        	
        	mainFrame=new LinearLayout(activity.getBaseContext());
        	mainFrame.setBackgroundResource(R.drawable.btb);
        	mainFrame.setGravity(Gravity.CENTER);       
        		
        	TextView tname = new TextView(activity.getBaseContext());
        	tname.setGravity(Gravity.CENTER);
        	tname.setTextColor(Color.WHITE);
        	tname.setTextSize(14); 
        	tname.setText(device.getName());
        	   
    	   	mainFrame.setOrientation(LinearLayout.VERTICAL);

    	   	mainFrame.addView(tname); 
        	mainFrame.addView(info); 
        	
        	// A null command keeps the cell's slot in the grid but hides it, because INVISIBLE
        	// still takes up layout space and the other cells do not shift.
        	if(cmd!=null){        		
        		info.setText(cmd.name);
        		mainFrame.setVisibility(View.VISIBLE);
        	}else{
        		mainFrame.setVisibility(View.INVISIBLE);
        	}
        } else {
        	info = (TextView) ((LinearLayout)convertView).getChildAt(1);
        	TextView tname = (TextView) ((LinearLayout)convertView).getChildAt(0);
        	mainFrame = (LinearLayout)convertView;
        	if(cmd!=null){ 
        		info.setText(cmd.name);
        		tname.setText(device.getName());
        		mainFrame.setVisibility(View.VISIBLE);
        	}else{       		
        		mainFrame.setVisibility(View.INVISIBLE);
        	}
        }
        
		return mainFrame;
	}

}
