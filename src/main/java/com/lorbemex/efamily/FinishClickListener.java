/*
 * Ends the EditQjms activity without storing the scene, whereas SaveClickListener calls
 * Scene.addScene first.
 */
package com.lorbemex.efamily;

import android.view.View;

/**
 * Leave EditQjms without saving
 *
 */
class FinishClickListener implements View.OnClickListener {
	final EditQjmsActivity activity;
	
	FinishClickListener(EditQjmsActivity activity){
		this.activity=activity;
	}
	

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		activity.finish();
		
	}
}
