/*
 * Plain holder tying one command to the appliance it targets and the config file it came from;
 * CommandAdapter.addCommandItem fills the fields.
 */
package com.lorbemex.efamily;

import com.lorbemex.efamily.cfgfile.Command;
import com.lorbemex.efamily.cfgfile.ConfigFile;
import com.lorbemex.efamily.dao.ApplianceRecord;

/**
 * 控制界面：单个控制对象
 */
class CommandItem {
	
	final MainActivity activity;
	
	CommandItem(MainActivity activity) {
		this.activity = activity;
	}
	
	Command command;
	ApplianceRecord device;
	ConfigFile config;

}
