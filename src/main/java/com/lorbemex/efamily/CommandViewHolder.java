/*
 * Holds the views of one scene-item row, so CommandListAdapter looks them up once at inflation and
 * reuses them when the row is recycled.
 */
package com.lorbemex.efamily;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Helping screens view refresh
 *
 */
class CommandViewHolder {
	public TextView roomText;

	public TextView nameText;

	public TextView cmdText;

	public ImageView upButton;

	public ImageView editButton;

	public ImageView deleteButton;
	
	final EditQjmsActivity activity;
	
	CommandViewHolder(EditQjmsActivity activity){
		this.activity=activity;
	}
}
