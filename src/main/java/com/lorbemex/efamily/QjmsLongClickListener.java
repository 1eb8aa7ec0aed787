/*
 * Long-pressing a scene row opens the scene editor and passes the scene's name under the qjname
 * extra.
 */
package com.lorbemex.efamily;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorbemex.efamily.dao.Scene;

class QjmsLongClickListener implements AdapterView.OnItemLongClickListener {
	private final Context context;
	final QjmsListPanel owner;

	QjmsLongClickListener(QjmsListPanel panel, Context context) {
		this.owner = panel;
		this.context = context;
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position,
			long id) {
		Scene item = (Scene) view.getTag();
		Intent intent = new Intent(context, EditQjmsActivity.class);
		// The scene is read from the row's tag; with no tag, the editor opens without a name.
		if (item != null) {
			intent.putExtra("qjname", item.getName());
		}
		context.startActivity(intent);
		// Returning true consumes the press.
		return true;
	}
}
