package com.lorbemex.efamily;

import android.view.View;

import java.util.Map;

//上移
class MoveUpClickListener implements View.OnClickListener {
	final TypeOrderListAdapter adapter;
	MoveUpClickListener(TypeOrderListAdapter adapter) {
		this.adapter = adapter;
	}
	
	/**
	 * Swaps the entry with the one above it in sortedTypes. The new order is stored only when
	 * SaveOrderClickListener runs.
	 */
	@Override
	public void onClick(View v) {
		int pos = ((Integer)v.getTag()).intValue();
		if (pos > 0) {
			//换位
			@SuppressWarnings("rawtypes")
			Map.Entry entry = (Map.Entry) adapter.activity.sortedTypes.remove(pos);
			adapter.activity.sortedTypes.add(pos - 1, entry);
			adapter.activity.listView2.setAdapter(adapter.activity.tabAdapter);
		}
	}
}
