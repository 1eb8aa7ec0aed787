/*
 * Stores the delay typed in the command dialog into the edited item and adds the item to the scene
 * when it is new. It then refreshes the list by resetting its adapter and closes the dialog.
 */
package com.lorbemex.efamily;

import android.view.View;
import android.widget.EditText;

import com.gartadex.ujet.efamily.R;

/**
 * ok for select command
 *
 */
class OkClickListener implements View.OnClickListener {
	final CommandDialog dialog;
	
	OkClickListener(CommandDialog dialog){
		this.dialog=dialog;
	}	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		EditText text=(EditText)dialog.findViewById(R.id.delay);
		try{
			// Delays stay within 2 to 10: 1 or less becomes 5, 12 becomes 10, and text that is not
			// a number becomes 5.
			dialog.command.type=Integer.valueOf(text.getText().toString().trim());
			if(dialog.command.type<2)
				dialog.command.type=5;
			else if(dialog.command.type>10)
				dialog.command.type=10;
		}
		catch (Exception e) {
			dialog.command.type=5;
		}
		if(dialog.isNew)
			dialog.owner.scene.addItem(dialog.command);
		dialog.owner.listView.setAdapter(dialog.owner.listAdapter);
		dialog.owner.commandDialog.dismiss();
	}

}
