/*
 * Moves a type entry one row down in the activity's sortedTypes list, using the row position
 * stored in the clicked view's tag, then resets the adapter so the list redraws.
 */
package com.lorbemex.efamily;

import android.view.View;

import java.util.Map;

//下移
class MoveDownClickListener implements View.OnClickListener {
	private final TypeOrderListAdapter adapter;
	MoveDownClickListener(TypeOrderListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		int pos = ((Integer) v.getTag()).intValue();
		if (pos < adapter.getCount() - 1) {
			@SuppressWarnings("rawtypes")
			Map.Entry entry = (Map.Entry) adapter.activity.sortedTypes.remove(pos);
			adapter.activity.sortedTypes.add(pos + 1, entry);
			adapter.activity.listView2.setAdapter(adapter.activity.tabAdapter);
		}
	}
}
