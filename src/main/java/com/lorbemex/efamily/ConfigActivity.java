/*
 * Settings screen with two tabs, one for editing scene modes and one for reordering appliance
 * types. Listeners and adapters are created as fields holding this activity. Import and export
 * share one listener, and the save button has its own. onCreate builds the tabs and loads the
 * sorted type list once. onResume attaches the scene list adapter each time the screen returns to
 * the front.
 */
package com.lorbemex.efamily;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TabHost;

import com.gartadex.ujet.efamily.R;
import com.lorbemex.efamily.dao.DaoCache;

import java.util.ArrayList;

public class ConfigActivity extends Activity {
    ListView listView1;
    ListView listView2;
    /**
     * Shared by the import and export buttons, which it receives as the clicked view.
     */
    View.OnClickListener importExportListener = new ImportExportClickListener(this);
    View.OnClickListener addListener = new EditClickListener(this);

    View.OnClickListener deleteListener = new DeleteSceneClickListener(this);
    BaseAdapter listAdapter = new QjmsConfigListAdapter(this);
    BaseAdapter tabAdapter = new TypeOrderListAdapter(this);
    ArrayList sortedTypes;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.managecmd);

        listView1 = (ListView) findViewById(R.id.List01);
        listView1.setCacheColorHint(Color.TRANSPARENT);

        listView2 = (ListView) findViewById(R.id.List02);
        listView2.setCacheColorHint(Color.TRANSPARENT);

        TabHost tabHost = (TabHost) findViewById(R.id.TabHost01);
        // setup is required before addTab when the TabHost comes from a layout rather than a
        // TabActivity.
        tabHost.setup();
        tabHost.addTab(
                tabHost.newTabSpec("Id1").setIndicator("编辑情景模式")
                        .setContent(R.id.LinearLayout1));
        tabHost.addTab(
                tabHost.newTabSpec("Id2").setIndicator("调整电器显示顺序")
                        .setContent(R.id.LinearLayout2));

        tabHost.setOnTabChangedListener(new TabChangedListener(this));

        Button saveButton = (Button) findViewById(R.id.save);
        saveButton.setOnClickListener(new SaveOrderClickListener(this));

        Button addButton = (Button) findViewById(R.id.add);
        addButton.setOnClickListener(addListener);

        Button importButton = (Button) findViewById(R.id.daoru);
        Button exportButton = (Button) findViewById(R.id.daochu);

        importButton.setOnClickListener(importExportListener);
        exportButton.setOnClickListener(importExportListener);

        // Loaded once at creation and kept in a package-visible field.
        sortedTypes = DaoCache.getSortedTypes();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The adapter is set again on every resume, so the scene rows are rebuilt after returning
        // from another screen.
        listView1.setAdapter(listAdapter);
    }
}
