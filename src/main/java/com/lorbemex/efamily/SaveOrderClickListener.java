/*
 * Saves the appliance type order edited in ConfigActivity. It writes sortedTypes through DaoCache,
 * reloads the list and shows a confirmation toast.
 */
package com.lorbemex.efamily;

import android.view.View;
import android.widget.Toast;

import com.lorbemex.efamily.dao.DaoCache;

//把移动的数值对保存，提交
class SaveOrderClickListener implements View.OnClickListener {
	final ConfigActivity activity;
	
	SaveOrderClickListener(ConfigActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * After saving, sortedTypes is reloaded from DaoCache, so the list shows the stored order rather
	 * than the edited copy.
	 */
	@Override
	public void onClick(View v) {
		DaoCache.updateOrder(activity.sortedTypes);
		activity.sortedTypes = DaoCache.getSortedTypes();
		// Setting the same adapter again makes listView2 rebuild its rows. tabAdapter reads
		// activity.sortedTypes on each call, so the rows now show the reloaded list.
		activity.listView2.setAdapter(activity.tabAdapter);
		Toast.makeText(activity.getBaseContext(),"保存成功", Toast.LENGTH_SHORT).show();
	}
}
