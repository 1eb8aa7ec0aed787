/*
 * Adapts a plain list for a spinner in ScheduleActivity; the raw ArrayAdapter type accepts items
 * of any class.
 */
package com.lorbemex.efamily;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Shows the list's items with the platform's simple spinner layouts, closed and in the drop-down.
 * The text comes from each item's toString().
 */
public class SceneSpinnerAdapter extends ArrayAdapter {
	final ScheduleActivity activity;

	public SceneSpinnerAdapter(ScheduleActivity scheduleActivity,
			Context context, List list) {
		super(context, android.R.layout.simple_spinner_item, list);
		this.activity = scheduleActivity;
		// Without this call the drop-down would reuse the closed layout, simple_spinner_item.
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}
}
