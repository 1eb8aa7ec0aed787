/*
 * Lists the scene items of the owning EditQjmsActivity, reading count and items straight from its
 * scene, so notifyDataSetChanged is enough after a change. Each row shows the appliance, its room
 * and the command name. Each row also has up, delete and edit buttons tagged with its item, so the
 * shared listeners know which item to act on.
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
import com.lorbemex.efamily.dao.ApplianceRecord;
import com.lorbemex.efamily.dao.DaoCache;
import com.lorbemex.efamily.dao.RoomRecord;
import com.lorbemex.efamily.dao.SceneItem;

/**
 * This adapter will list all the scene items
 *
 */
class CommandListAdapter extends BaseAdapter {
	final EditQjmsActivity activity;
	
	CommandListAdapter(EditQjmsActivity activity){
		this.activity=activity;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return activity.scene.itemCount();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		return activity.scene.getItem(position);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		// Positions double as ids, so an id names a row slot rather than a particular item.
		return position;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommandViewHolder holder;
		// New rows are inflated once, and their views are cached in a CommandViewHolder stored as
		// the view tag. Recycled rows reuse the holder, so listeners are bound only at inflation.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.moshiitem, parent, false);
			holder = new CommandViewHolder(activity);
			convertView.setTag(holder);
			holder.roomText = (TextView) convertView.findViewById(R.id.room);
			holder.nameText = (TextView) convertView.findViewById(R.id.name);
			holder.cmdText = (TextView) convertView.findViewById(R.id.cmd);
			holder.upButton = (ImageView) convertView.findViewById(R.id.up);
			holder.upButton.setOnClickListener(new UpClickListener(
					this));
			holder.deleteButton = (ImageView) convertView.findViewById(R.id.del);
			holder.deleteButton.setOnClickListener(new DeleteClickListener(this));
			holder.editButton = (ImageView) convertView.findViewById(
					R.id.edit);
			// Set the edit button
			holder.editButton.setOnClickListener(activity.addListener);
		} else {
			holder = (CommandViewHolder) convertView.getTag();
		}
		// Otherwise the convertview will be treated as a whole
		convertView.setFocusable(false);
		SceneItem item = (SceneItem) this.getItem(position);
		ApplianceRecord appliance=DaoCache.findAppliance(item.fileId);
		// A recycled row keeps the texts of its previous item
		holder.nameText.setText("");
		holder.roomText.setText("");
		holder.cmdText.setText("");
		// An item whose appliance is missing from the cache shows an empty row, command name
		// included.
		if(appliance!=null){
			holder.nameText.setText(appliance.getName());
			RoomRecord room=DaoCache.findRoom(appliance.getRoomId());
			if(room!=null)
				holder.roomText.setText(room.getName());
			holder.cmdText.setText(item.name);
		}
		// Tags are set on every bind because a recycled row may now show a different item.
		holder.upButton.setTag(item);
		holder.deleteButton.setTag(item);
		holder.editButton.setTag(item);
		// The first row cannot move up, so its button is hidden but keeps its space in the layout.
		if (position == 0)// At the front items
			holder.upButton.setVisibility(View.INVISIBLE);
		else
			holder.upButton.setVisibility(View.VISIBLE);
		return convertView;
	}

}
