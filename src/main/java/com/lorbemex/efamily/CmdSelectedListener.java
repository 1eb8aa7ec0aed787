/*
 * Copies the name of the chosen command into the scene item being edited, taking it from the
 * dialog's current config file.
 */
package com.lorbemex.efamily;

import android.view.View;
import android.widget.AdapterView;

import com.lorbemex.efamily.cfgfile.Command;

/**
 * When choosing a command
 *
 */
class CmdSelectedListener implements AdapterView.OnItemSelectedListener {
	final CommandDialog dialog;

	CmdSelectedListener(CommandDialog dialog) {
		this.dialog = dialog;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.AdapterView.OnItemSelectedListener#onItemSelected(android.widget.AdapterView,
	 * android.view.View, int, long)
	 */
	@Override
	public void onItemSelected(AdapterView parent, View v, int position,
			long id) {
		// config is null when the selected appliance has no config file, and then the item's name
		// is left as it was.
		if (dialog.config != null) {
			// position indexes config.commands, the same list the command spinner adapter wraps.
			dialog.command.name = ((Command) dialog.config.commands
					.get(position)).name;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.AdapterView.OnItemSelectedListener#onNothingSelected(android.widget.AdapterView)
	 */
	@Override
	public void onNothingSelected(AdapterView parent) {

	}

}
