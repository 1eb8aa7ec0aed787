/*
 * Adapter that lists rooms straight from DaoCache.getRooms(), so the count and the items follow
 * the current cache. getView inflates a listroom row once and caches its child views in a
 * RoomViewHolder tag. On every call it then hands the row and its room to
 * MainActivity.updateRoomView, which fills in the values.
 */
package com.lorbemex.efamily;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gartadex.ujet.efamily.R;
import com.lorbemex.efamily.dao.DaoCache;
import com.lorbemex.efamily.dao.RoomRecord;

/**
 * 表格显示：区示意
 */
class RoomAdapter extends BaseAdapter {

	final MainActivity activity;
	
	RoomAdapter(MainActivity activity) {
		this.activity = activity;
	}
	
	public RoomRecord getRoom(int pos){
		return DaoCache.getRooms().get(pos);
	}
	
	public int getCount() {
		return DaoCache.getRooms().size();
	}

	public Object getItem(int position) {
		return getRoom(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		RoomViewHolder holder;
		
        if(convertView == null) {
        	LayoutInflater inflater = 
        		(LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        convertView = inflater.inflate(R.layout.listroom, parent, false);
	        
	        holder = new RoomViewHolder(this);
	        holder.nameView = (TextView) convertView.findViewById(R.id.op_title);
	        holder.timeView = (TextView) convertView.findViewById(R.id.op_notes);
	        holder.tempView = (TextView) convertView.findViewById(R.id.op_temp);
	        
	        holder.lightView = (TextView) convertView.findViewById(R.id.op_lum);
	        
	        holder.infraredView = (TextView) convertView.findViewById(R.id.op_hum);
	        
	        holder.noiseView = (TextView) convertView.findViewById(R.id.op_noise);
	        // Noise and air quality are hidden once, when the row is inflated; reused rows keep
	        // them hidden because nothing here shows them again.
	        holder.noiseView.setVisibility(View.GONE);
	        
	        holder.airView = (TextView) convertView.findViewById(R.id.op_air);
	        holder.airView.setVisibility(View.GONE);
	        
	        holder.progressView = (ProgressBar) convertView.findViewById(R.id.op_progress);
	        
	        convertView.setTag(holder);
        } else {
        	holder = (RoomViewHolder) convertView.getTag();
        }         
        
        // Binding runs on both the new and the reused path, so a recycled row always shows the
        // room at this position.
        activity.updateRoomView(convertView, DaoCache.getRooms().get(position));

        return convertView;
	}

}
