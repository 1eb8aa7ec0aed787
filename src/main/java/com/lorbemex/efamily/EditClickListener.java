/*
 * Opens EditQjmsActivity for the scene stored in the clicked view's tag and passes its name as the
 * qjname extra. When there is no tag, the editor starts without a name.
 */
package com.lorbemex.efamily;

import android.content.Intent;
import android.view.View;

import com.lorbemex.efamily.dao.Scene;

//编辑情景模式
class EditClickListener implements View.OnClickListener
{
	final ConfigActivity activity;

	EditClickListener(ConfigActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		Scene scene = (Scene) v.getTag();
		Intent editor = new Intent(activity, EditQjmsActivity.class);
		if (scene != null)
			editor.putExtra("qjname", scene.getName());// 情景名称
		activity.startActivity(editor);
	}

}
