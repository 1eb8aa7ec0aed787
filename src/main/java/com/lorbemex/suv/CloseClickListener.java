/*
 * Closes the MainActivity it was given by calling finish on it when the attached view is clicked.
 */
package com.lorbemex.suv;

import android.view.View;

class CloseClickListener implements android.view.View.OnClickListener{
	final MainActivity activity;
	CloseClickListener(MainActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
		
	}

}
