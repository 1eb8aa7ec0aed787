/*
 * Handles the delete icon on a scene row. It reads the row's Scene from the view tag and opens a
 * confirmation dialog; the dialog's OK button passes this listener and that Scene to
 * DeleteConfirmListener.
 */
package com.lorbemex.efamily;

import android.app.AlertDialog;
import android.view.View;

import com.gartadex.ujet.efamily.R;
import com.lorbemex.efamily.dao.Scene;

// 删除情景模式
class DeleteSceneClickListener implements View.OnClickListener
{
	final ConfigActivity activity;

	DeleteSceneClickListener(ConfigActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * Rows carry their Scene as the view tag. An untagged view does nothing, and removal happens
	 * only after the user confirms.
	 */
	@Override
	public void onClick(View v)
	{
		Scene entry = (Scene) v.getTag();
		if (entry == null)
			return;

		// Cancel has a null listener, so it only closes the dialog and the scene stays.
		AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("是否删除")
				.setPositiveButton(R.string.ok, new DeleteConfirmListener(this, entry))
				.setNegativeButton(R.string.cancel, null).create();
		dialog.show();
	}

}
