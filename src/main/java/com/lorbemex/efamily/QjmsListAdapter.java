/*
 * Feeds the static scene list into the panel's ListView and shows each scene as a centered white
 * text button.
 */
package com.lorbemex.efamily;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gartadex.ujet.efamily.R;
import com.lorbemex.efamily.dao.Scene;

class QjmsListAdapter extends BaseAdapter {
	final QjmsListPanel owner;

	QjmsListAdapter(QjmsListPanel panel) {
		owner = panel;
	}

	@Override
	public int getCount() {
		// Reads Scene.getScenes on every call, so the count follows whatever loadScenes last
		// loaded.
		return Scene.getScenes().size();
	}

	@Override
	public Object getItem(int position) {
		return Scene.getScenes().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Scene ts = (Scene) getItem(position);
		TextView tv;
		if (convertView == null) {
			tv = new TextView(owner.listView.getContext());
			tv.setGravity(Gravity.CENTER);
			tv.setTextColor(Color.WHITE);
			tv.setTextSize(16);
			tv.setBackgroundResource(R.drawable.bt_qingjing);
		} else {
			tv = (TextView) convertView;
		}
		// The scene is stored as the view's tag so the long-click listener can read it back from
		// the row view.
		tv.setTag(ts);
		tv.setText(ts.getName());
		return tv;
	}
}
