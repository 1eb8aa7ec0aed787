/*
 * Array adapter that shows the command list of the selected appliance in the command dialog's
 * spinner, using the platform's simple spinner layouts.
 */
package com.lorbemex.efamily;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * This adapter will add all the commands into the screen
 *
 */
public class CmdSpinnerAdapter extends ArrayAdapter {
	final CommandDialog dialog;

 public CmdSpinnerAdapter(CommandDialog dialog,Context context, List objects) {
   super(context, android.R.layout.simple_spinner_item, objects);
   this.dialog=dialog;
   setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
 }
}
