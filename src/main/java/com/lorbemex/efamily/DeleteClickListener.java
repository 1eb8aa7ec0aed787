/*
 * Removes the scene item tagged on the clicked delete button from the activity's scene. It then
 * tells the list adapter to redraw, since the adapter reads the scene directly.
 */
package com.lorbemex.efamily;

import android.view.View;

import com.lorbemex.efamily.dao.SceneItem;

/**
 * Remove the selected scene item from its scene
 *
 */
class DeleteClickListener implements View.OnClickListener {
	final CommandListAdapter adapter;
	
	DeleteClickListener(CommandListAdapter adapter){
		this.adapter=adapter;
	}
	

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		adapter.activity.scene.removeItem((SceneItem)v.getTag());
		adapter.activity.listAdapter.notifyDataSetChanged();
		
	}
}
