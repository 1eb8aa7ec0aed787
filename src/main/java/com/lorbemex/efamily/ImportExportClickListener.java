/*
 * Shared click handler for the import and export buttons: it asks for a folder path, prefilled
 * with /sdcard/download/, and passes the input field to PathConfirmListener.
 */
package com.lorbemex.efamily;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.gartadex.ujet.efamily.R;

//导入导出点击事件
class ImportExportClickListener implements View.OnClickListener
{
	final ConfigActivity activity;

	ImportExportClickListener(ConfigActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		String title;
		EditText input = new EditText(this.activity);
		input.setText("/sdcard/download/");
		// The input's tag carries the mode: the import button itself marks an import and null
		// marks an export. PathConfirmListener branches on this tag.
		if (v == activity.findViewById(R.id.daoru))
		{
			title = "输入导入位置";
			input.setTag(v);
		}
		else
		{
			title = "输入导出位置";
			input.setTag(null);
		}
		AlertDialog dialog = new AlertDialog.Builder(this.activity).setTitle(title).setView(input)
				.setPositiveButton(R.string.ok, new PathConfirmListener(this, input))
				.setNegativeButton(R.string.cancel, null).create();
		dialog.show();
	}

}
