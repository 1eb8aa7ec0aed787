/*
 * Adapter for the order tab of ConfigActivity. Every call reads activity.sortedTypes afresh, so
 * when a move listener or SaveOrderClickListener changes or replaces that list, redrawing the
 * ListView is enough to show it. Each row shows the entry's value and key, and carries its
 * position as the tag of its up and down buttons.
 */
package com.lorbemex.efamily;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartadex.ujet.efamily.R;

import java.util.Map;

//命令排序列表
class TypeOrderListAdapter extends BaseAdapter {
	/**
	 * Shows activity.sortedTypes, a list of Map.Entry pairs. The key is shown as the name and the
	 * value as the index, and up and down buttons reorder the entries.
	 */
	final ConfigActivity activity;

	TypeOrderListAdapter(ConfigActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return this.activity.sortedTypes.size();
	}

	@Override
	public Object getItem(int position) {
		return this.activity.sortedTypes.get(position);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.cmditem, parent, false);
			holder = new ViewHolder(activity);
			convertView.setTag(holder);
			holder.indexView = (TextView) convertView.findViewById(R.id.idx);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.upView = (ImageView) convertView.findViewById(R.id.up);
			holder.downView = (ImageView) convertView.findViewById(R.id.down);
			// One move listener is created per inflated row. It reads the position from the button
			// tag, which is refreshed on every bind.
			holder.upView.setOnClickListener(new MoveUpClickListener(this));
			holder.downView.setOnClickListener(new MoveDownClickListener(this));
			holder.deleteView = (ImageView) convertView.findViewById(R.id.del);
			holder.editView = (ImageView) convertView.findViewById(R.id.edit);
			// 隐藏不相关控件
			holder.editView.setVisibility(View.INVISIBLE);
			// INVISIBLE rather than GONE keeps the space of the hidden icons, so the row lays out
			// as it would with them shown.
			holder.deleteView.setVisibility(View.INVISIBLE);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Concatenation turns the raw value into a String for setText.
		holder.indexView.setText(((Map.Entry) this.activity.sortedTypes.get(position)).getValue() + "");
		// The key must be a CharSequence, such as a String, or this cast throws
		// ClassCastException.
		holder.nameView.setText((CharSequence) ((Map.Entry) this.activity.sortedTypes.get(position)).getKey());
		// The Integer tags carry the current position, so the move listeners act on the entry
		// shown now and not on the one the recycled row was inflated for.
		holder.upView.setTag(Integer.valueOf(position));
		holder.downView.setTag(Integer.valueOf(position));
		// Both branches set visibility because a recycled row keeps the visibility from its
		// previous position.
		if (position == 0) {// 强制隐藏第一个条的上移动按钮
			holder.upView.setVisibility(View.INVISIBLE);
		} else {
			holder.upView.setVisibility(View.VISIBLE);
		}
		if (position == getCount() - 1) {// 强制隐藏最后一个条的下移动按钮
			holder.downView.setVisibility(View.INVISIBLE);
		} else {
			holder.downView.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
}
