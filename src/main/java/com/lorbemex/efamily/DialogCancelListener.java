/*
 * Closes the command dialog through the owner's commandDialog field; a new item is not added to
 * the scene.
 */
package com.lorbemex.efamily;

import android.view.View;

/**
 * Close the command dialog of EditQjms
 *
 */
class DialogCancelListener implements View.OnClickListener {
	final CommandDialog dialog;
	
	DialogCancelListener(CommandDialog dialog){
		this.dialog=dialog;
	}	

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		dialog.owner.commandDialog.dismiss();
	}
}
