/*
 * Dialog for choosing the room, appliance, command and delay of one scene item, using three
 * chained spinners. A room choice refills the appliance list; an appliance choice sets the item's
 * file id and refills the command list; a command choice sets the item's name. loadCommand calls
 * show, which runs onCreate the first time, before the spinners are used. The edited SceneItem is
 * shared with the listeners and the ok button, and the ok button adds it to the owner's scene only
 * when isNew.
 */
package com.lorbemex.efamily;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.gartadex.ujet.efamily.R;
import com.lorbemex.efamily.cfgfile.Command;
import com.lorbemex.efamily.cfgfile.ConfigFile;
import com.lorbemex.efamily.dao.ApplianceRecord;
import com.lorbemex.efamily.dao.DaoCache;
import com.lorbemex.efamily.dao.SceneItem;

import java.util.ArrayList;

/**
 * As a builds-in dialog of EditQjms, help user to config a new scene item
 *
 */
public class CommandDialog extends Dialog {
	final EditQjmsActivity owner;
	Spinner roomSpinner;
	Spinner appSpinner;
	Spinner cmdSpinner;
	/**
	 * Appliances of the currently selected room in spinner order; AppSelectedListener indexes it
	 * by position.
	 */
	public ArrayList apps;
	/**
	 * Config of the selected appliance, or null when DaoCache has none; its commands back the
	 * command spinner.
	 */
	ConfigFile config;
	// Record the command
	SceneItem command;
	boolean isNew=false;
	
	public CommandDialog(EditQjmsActivity owner, Context context) {
		super(context);
		this.owner=owner;
	}
	
	/**
	 * Align the command toward the current application
	 */
	final int selectCommandPosition() {
		// Rebuilds the command list for the item's file id. If the item has a name, it returns the
		// matching index, or the list size when nothing matches; otherwise it returns 0.
		config=DaoCache.getConfig(command.fileId);
		if(config!=null){
			CmdSpinnerAdapter adapter=new CmdSpinnerAdapter(this,owner,config.commands);
			cmdSpinner.setAdapter(adapter);
			if(command.name!=null){
				int i;
				for(i=0;i<config.commands.size();i++){
					if(command.name.equals(((Command)config.commands.get(i)).name)){
						cmdSpinner.setSelection(i);
						return(i);
					}
				}
				return(i);
			}
		}
		return 0;
	}
	/**
	 * Align the application inside the room
	 * @param roomId the room 
	 * @return the selected position
	 */
	int selectAppPosition(long roomId){
		// Sync them
		apps=DaoCache.getAppliancesInRoom(roomId);
		AppSpinnerAdapter appAdapter=new AppSpinnerAdapter(this,owner,
				apps);
		appSpinner.setAdapter(appAdapter);
		// A file id of 0 means no appliance is chosen yet, so no selection is forced.
		if(command.fileId!=0L){
			int i;
			for(i=0;i<apps.size();i++){
				if(((ApplianceRecord)apps.get(i)).getRowId()==command.fileId){
					appSpinner.setSelection(i);
					// Save the selection
					return(i);
				}
			}
			return(i);
		}
		return(0);
	}

	/**
	 * Display a command in the dialog
	 * @param command the command
	 * @see com.lorbemex.efamily.dao.SceneItem
	 */
	void loadCommand(SceneItem command){
		if(command==null){
			// The spinners only report a change, so a new item starts from what they show
			this.command=this.command==null?new SceneItem(0L,null,5):new SceneItem(this.command.fileId,this.command.name,5);
			isNew=true;
			Log.e("EditQjmsActivity","new command");
		}
		else{
			Log.e("EditQjmsActivity","edit name="+command.name+",aid="+command.fileId);
			isNew=false;
			this.command=command;
		}
		// These are read after the item is settled, because a new item copies the previous id and
		// starts with a delay of 5.
		final long aid=this.command.fileId;
		final int delay=this.command.type;
		show();
		EditText text=(EditText)findViewById(R.id.delay);
		text.setText(String.valueOf(delay));
		// At the first step, adjust the room
		if(aid!=0){
			final ApplianceRecord record=DaoCache.findAppliance(aid);
			if(record!=null){
				// Follow the appliance name to adjust room
				int rpos=0;
				// rpos ends at the room count when the appliance's room is not in the list.
				for(;rpos<DaoCache.getRooms().size();rpos++){
					if(DaoCache.getRooms().get(rpos).getRowId()==record.getRoomId())
						break;
				}
				// Changing the room fires RoomSelectedListener, which refills the appliances and
				// then the commands. When the right room is already shown, no event fires, so the
				// lower spinners are aligned here directly.
				if(roomSpinner.getSelectedItem()!=null&&
						roomSpinner.getSelectedItemPosition()==rpos){
					// Then adjust the appliance
					if(appSpinner.getSelectedItem()!=null&&
							aid==((ApplianceRecord)appSpinner.getSelectedItem()).getRowId()){
						// Only adjust the command item
						selectCommandPosition();
					}
					else{
						selectAppPosition(record.getRoomId());
					}
				}
				else{
					roomSpinner.setSelection(rpos);
				}
			}
		}
		else{
			// An item without an appliance resets all three spinners to their first entries.
			this.roomSpinner.setSelection(0);
			this.appSpinner.setSelection(0);
			this.cmdSpinner.setSelection(0);
		}
	}
	
	/* (non-Javadoc)
	 * @see android.app.Dialog#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCancelable(true);
		setContentView(R.layout.cmdsetdlg);
		setTitle("设置命令");
		roomSpinner=(Spinner)findViewById(R.id.roomname);
		roomSpinner.setOnItemSelectedListener(new RoomSelectedListener(
				this));
		RoomSpinnerAdapter roomAdapter = new RoomSpinnerAdapter(this,
				owner, DaoCache.getRooms());
		// The room adapter wraps DaoCache.getRooms(), the same list that RoomSelectedListener and
		// loadCommand index by position.
		roomSpinner.setAdapter(roomAdapter);
		appSpinner=(Spinner)findViewById(R.id.appname);
		appSpinner.setOnItemSelectedListener(new AppSelectedListener(
				this));
		cmdSpinner=(Spinner)findViewById(R.id.cmdname);
		cmdSpinner.setOnItemSelectedListener(new CmdSelectedListener(this));
		// Setup the ok button
		Button okButton=(Button)findViewById(R.id.ok);
		okButton.setOnClickListener(new OkClickListener(
				this));
		// Setup the cancel button
		Button cancelButton=(Button)findViewById(R.id.cancel);
		cancelButton.setOnClickListener(new DialogCancelListener(
				this));		
	}
}
