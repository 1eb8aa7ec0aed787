/*
 * Menu action that toggles between the main layout and the grid on its own as the content view,
 * flipping gridShown on each click.
 */
package com.lorbemex.efamily;

import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.gartadex.ujet.efamily.R;

/**
 * 按钮切换：表格/图标
 */
class MenuToggleListener implements MenuItem.OnMenuItemClickListener {
	final MainActivity activity;
	
	MenuToggleListener(MainActivity activity) {
		this.activity = activity;
	}

    public boolean onMenuItemClick(MenuItem item) {
        if (activity.gridShown) {
        	activity.setContentView(activity.root);
            LinearLayout linearLayout = (LinearLayout) activity.findViewById(R.id.LinearLayoutMain);  
            linearLayout.removeAllViews();  
            linearLayout.addView(activity.gridView);  
            activity.gallery.setVisibility(View.VISIBLE);
            activity.indicator.setVisibility(View.VISIBLE);
        } else {
        	LinearLayout linearLayout = (LinearLayout) activity.findViewById(R.id.LinearLayoutMain);  
            // gridView is detached from LinearLayoutMain before it becomes the content view,
            // because Android will not add a view that still has a parent; the other branch
            // reattaches it the same way.
            linearLayout.removeAllViews();  
        	activity.setContentView(activity.gridView);
        }
        activity.gridShown = !activity.gridShown;
        return true;
    }
}
