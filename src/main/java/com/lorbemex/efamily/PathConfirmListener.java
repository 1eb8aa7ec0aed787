/*
 * Runs the chosen import or export once the path dialog is confirmed. Scene.importScenes takes the
 * path as its first argument for an import and its second for an export. After an import, the
 * scenes are reloaded and listView1's adapter is reset. A negative count reports a missing path;
 * otherwise the count handled is shown.
 */
package com.lorbemex.efamily;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.lorbemex.efamily.dao.Scene;

//导入导出路径确认
class PathConfirmListener implements DialogInterface.OnClickListener
{
	private final EditText input;
	final ImportExportClickListener owner;

	PathConfirmListener(ImportExportClickListener owner, EditText input)
	{
		this.owner = owner;
		this.input = input;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		String path = input.getText().toString().trim();
		int c;
		// A non-null tag was set by ImportExportClickListener for the import button.
		if (input.getTag() != null)
		{// 导入
			c = Scene.importScenes(path, null);
			Scene.loadScenes(null);
			owner.activity.listView1.setAdapter(owner.activity.listAdapter);
		}
		else
		{// 导出
			c = Scene.importScenes(null, path);
		}
		if (c < 0)
		{
			Toast.makeText(owner.activity.getBaseContext(), "路径不存在", Toast.LENGTH_LONG).show();
		}
		else
		{
			Toast.makeText(owner.activity.getBaseContext(), "完成" + c + "个配置文件", Toast.LENGTH_SHORT)
					.show();
		}
	}
}
