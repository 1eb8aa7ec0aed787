/*
 * Groups the index and name text views and the up, down, delete and edit icons of one config list
 * row, together with the owning activity.
 */
package com.lorbemex.efamily;

import android.widget.ImageView;
import android.widget.TextView;

	//列表行控件
class ViewHolder {
	public TextView indexView; 
	public TextView nameView;
    public ImageView   upView;
    public ImageView   downView;
    public ImageView   deleteView;
    public ImageView   editView;
    final ConfigActivity activity;

    ViewHolder(ConfigActivity activity) {
		this.activity = activity;
	}
}
