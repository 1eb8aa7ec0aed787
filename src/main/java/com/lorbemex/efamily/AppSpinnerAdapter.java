/*
 * Array adapter that shows the appliance list in the command dialog's spinner, using the
 * platform's simple spinner layouts for the closed and dropdown views.
 */
package com.lorbemex.efamily;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * This adapter will add all the appliance into the screen
 *
 */
public class AppSpinnerAdapter extends ArrayAdapter {
	final CommandDialog dialog;

 public AppSpinnerAdapter(CommandDialog dialog, Context context, List objects) {
   super(context, android.R.layout.simple_spinner_item, objects);
   this.dialog=dialog;
   setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
 }
}
