/*
 * Plain holder with no logic: public fields for one room's views, plus a final link to the
 * RoomAdapter passed to the constructor.
 */
package com.lorbemex.efamily;

import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The eight views of one room in the gallery (layout listroom)
 */
class RoomViewHolder {
	public TextView nameView;
	public TextView timeView;
	public TextView tempView;
	public TextView lightView;
	public TextView infraredView;
	public TextView noiseView;
	public TextView airView;
	public ProgressBar progressView;
	final RoomAdapter adapter;

	RoomViewHolder(RoomAdapter adapter) {
		this.adapter = adapter;
	}
}
