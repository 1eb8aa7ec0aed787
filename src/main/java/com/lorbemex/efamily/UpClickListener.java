/*
 * Passes the scene item tagged on the clicked up button to the scene's moveItemUp and redraws the
 * list, whose adapter reads the scene directly; the first row hides this button.
 */
package com.lorbemex.efamily;

import android.view.View;

import com.lorbemex.efamily.dao.SceneItem;

/**
 * Move the selected scene item to an upper position
 *
 */
class UpClickListener implements View.OnClickListener {
	final CommandListAdapter adapter;
	
	UpClickListener(CommandListAdapter adapter){
		this.adapter=adapter;
	}
	

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		adapter.activity.scene.moveItemUp((SceneItem)v.getTag());
		adapter.activity.listAdapter.notifyDataSetChanged();
		
	}
}
