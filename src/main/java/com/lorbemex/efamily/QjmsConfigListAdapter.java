/*
 * Feeds the scene list of ConfigActivity, where each row shows a scene's name with delete and edit
 * icons. Rows are inflated once and then recycled through a ViewHolder kept as the row tag. On
 * every bind the row's Scene is stored as the tag of both icons, so the activity's shared
 * deleteListener and addListener know which scene was tapped.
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
import com.lorbemex.efamily.dao.Scene;

/**
 * Lists scenes straight from Scene.getScenes(), so the list has to be rebound after any change to
 * the scenes.
 */
class QjmsConfigListAdapter extends BaseAdapter {
	final ConfigActivity activity;
	QjmsConfigListAdapter(ConfigActivity activity) {
		this.activity = activity;
	}
	@Override
	public int getCount() {
		// Reads the static scene list on every call, so once the list is redrawn the count follows
		// additions and removals.
		return Scene.getScenes().size();
	}
	@Override
	public Object getItem(int position) {
		return Scene.getScenes().get(position);
	}
	/**
	 * The position doubles as the item id.
	 */
	@Override
	public long getItemId(int id) {
		return id;
	}
	
	//列表适配，ListView在显示列表中一行显示的时候，就会调用这个方法，
	//返回一创建显示一行数据的View，
	//这里view是我们自定义的。
	//如果是ListView第一次加载的时候或画面上一行View都没有显示，
	//convertView == null,
	//的convertView是用来缓存的，可以使用setTag()和getTag()来设置和得到，
	@Override
	public View getView(int position, View convertView, ViewGroup parentView) {
		ViewHolder holder;
        if (convertView == null) {//第一次或为空
        	// Listeners are attached only once, when the row is inflated. They find the row's
        	// Scene through the view tag.
        	LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // attachToRoot is false because the ListView adds the row itself; the parent only
            // supplies layout parameters.
            convertView = inflater.inflate(R.layout.moshi, parentView, false);
            holder = new ViewHolder(activity);
            convertView.setTag(holder);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.deleteView = (ImageView) convertView.findViewById(R.id.del);
            holder.editView = (ImageView) convertView.findViewById(R.id.edit);
            //绑定事件
            holder.deleteView.setOnClickListener(activity.deleteListener);
            holder.editView.setOnClickListener(activity.addListener);
        } else {
            // A recycled row already holds its holder, so the findViewById lookups and the
            // listener setup are skipped.
            holder = (ViewHolder) convertView.getTag();
        }
        Scene entry = (Scene) getItem(position);
        holder.nameView.setText(entry.getName());
        // Tags are reset on every bind. Otherwise a recycled row would keep the Scene of the row
        // it showed before, and delete or edit would act on that one.
        holder.deleteView.setTag(entry);
        holder.editView.setTag(entry);
		return convertView;
	}
}
