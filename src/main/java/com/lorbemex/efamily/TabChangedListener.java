/*
 * Reattaches the adapter for the newly selected tab: tab Id1 refreshes listView1 with listAdapter,
 * and any other tab refreshes listView2 with tabAdapter.
 */
package com.lorbemex.efamily;

import android.widget.TabHost;

class TabChangedListener implements TabHost.OnTabChangeListener
{
	final ConfigActivity activity;

	TabChangedListener(ConfigActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onTabChanged(String tabId)
	{
		if (tabId.equals("Id1"))
		{
			activity.listView1.setAdapter(activity.listAdapter);
		}
		else
		{
			activity.listView2.setAdapter(activity.tabAdapter);
		}
	}
}
