/*
 * Updates MainActivity's views from posted messages. what 10 shows an error text. what 11 adds one
 * VitalSign's label and chart in the next color. what 12 adds a label and a graph for each
 * GraphInfo in a list. Every message first calls showLoading(null).
 */
package com.norviro;

import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartadex.ujet.efamily.R;

import java.util.ArrayList;

class ResultHandler extends Handler {
	final MainActivity activity;

	ResultHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		LinearLayout names = (LinearLayout) activity.findViewById(R.id.names);
		activity.showLoading(null);
		switch (msg.what) {
		case 10: // error occured
			activity.unitView.setText("查询失败" + msg.obj);
			break;
		case 11: {
			VitalSign sign = (VitalSign) msg.obj;
			activity.unitView.setText(sign.unit);
			TextView t = new TextView(activity);
			// activity.index counts the signs added so far, so colors cycle; with three colors,
			// the fourth sign reuses the first.
			t.setTextColor(MainActivity.colors[activity.index % MainActivity.colors.length]);
			t.setText(sign.name + "   ");
			// Inserting at index 0 puts the newest label first.
			names.addView(t, 0);
			activity.drawHealthChart(MainActivity.colors[activity.index % MainActivity.colors.length],
					sign);
			activity.index++;
			break;
		}
		case 12: {
			ArrayList<GraphInfo> gis = (ArrayList<GraphInfo>) msg.obj;
			for (int i = 0; i < gis.size(); i++) {
				GraphInfo gi = gis.get(i);
				TextView t = new TextView(activity);
				// The color comes from the list position, not activity.index, so each list starts
				// again at the first color.
				t.setTextColor(MainActivity.colors[i % MainActivity.colors.length]);
				t.setText(gi.name + "   ");
				names.addView(t, 0);
				activity.showGraph(MainActivity.colors[i % MainActivity.colors.length], gi);
			}
			break;
		}
		default:
			break;
		}

	}
}
