/*
 * Shows an untitled, full-size, four-column grid with a transparent cache colour and overlaid
 * scroll bars, and loads AppConfig settings. No adapter is set here, so the grid starts empty.
 */
package com.lorbemex.efamily;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.GridView;

import com.lorbemex.efamily.dao.AppConfig;

public class DIYPanelActivity extends Activity {
    AppConfig settings;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must come before setContentView, which is why it runs before the
        // grid is built.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        GridView gridView = new GridView(this);
        gridView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.FILL_PARENT));
        gridView.setNumColumns(4);
        gridView.setHorizontalSpacing(10);
        gridView.setVerticalSpacing(8);
        gridView.setScrollBarStyle(GridView.SCROLLBARS_OUTSIDE_OVERLAY);
        gridView.setCacheColorHint(Color.TRANSPARENT);

        settings = new AppConfig(this);

        setContentView(gridView);
    }
}
