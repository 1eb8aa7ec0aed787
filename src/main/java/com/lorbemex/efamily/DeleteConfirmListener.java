/*
 * Confirms deleting a scene: it removes the entry through Scene.removeScene, then sets the config
 * activity's adapter on listView1 again so the list redraws without it.
 */
package com.lorbemex.efamily;

import android.content.DialogInterface;

import com.lorbemex.efamily.dao.Scene;

class DeleteConfirmListener implements DialogInterface.OnClickListener
{
	private final Scene entry;
	final DeleteSceneClickListener owner;

	DeleteConfirmListener(DeleteSceneClickListener owner, Scene entry)
	{
		this.owner = owner;
		this.entry = entry;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		Scene.removeScene(entry);
		owner.activity.listView1.setAdapter(owner.activity.listAdapter);
	}
}
