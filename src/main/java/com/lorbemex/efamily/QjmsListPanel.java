/*
 * Builds the scene list UI: scenes loaded from the app's mos directory are shown in a ListView
 * under a hidden message line, inside the container that getView returns. selectItem picks a scene
 * and nextItem walks its items. clearSelection rewinds and drops that scene, and runs whenever the
 * view is fetched or the list is reloaded.
 */
package com.lorbemex.efamily;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorbemex.efamily.dao.Scene;
import com.lorbemex.efamily.dao.SceneItem;

/**
 * A hidden message line above the scene list, inside a vertical container. selectedScene is the
 * scene whose items are currently being stepped through.
 */
public class QjmsListPanel {
	ListView listView;
	LinearLayout container;
	TextView messageView;
	Scene selectedScene;

	public QjmsListPanel(Context context, AdapterView.OnItemClickListener clickListener) {
		listView = new ListView(context);
		LayoutParams lp = new AbsListView.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		listView.setLayoutParams(lp);
		listView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		listView.setCacheColorHint(Color.TRANSPARENT);
		// Scenes are loaded here, before any adapter exists; getView attaches the adapter later.
		Scene.loadScenes(context.getFilesDir() + "/mos/");
		listView.setOnItemClickListener(clickListener);
		listView.setOnItemLongClickListener(new QjmsLongClickListener(this,
				context));

		container = new LinearLayout(context);
		LayoutParams lp2 = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		container.setLayoutParams(lp2);
		container.setOrientation(LinearLayout.VERTICAL);

		messageView = new TextView(context);
		messageView.setGravity(Gravity.CENTER_HORIZONTAL);
		// The line stays hidden until showMessage. clearSelection, or nextItem with no selection,
		// hides it again.
		messageView.setVisibility(View.GONE);
		messageView.setPadding(0, 0, 0, 4);
		messageView.setTextColor(Color.WHITE);
		container.addView(messageView);
		container.addView(listView);
	}

	/**
	 * Selecting a position returns that scene's first item. Later nextItem calls advance
	 * through the rest.
	 */
	public SceneItem selectItem(int position) {
		// The item is read through the adapter, so getView must have attached one before this is
		// called.
		selectedScene = (Scene) listView
				.getItemAtPosition(position);
		return selectedScene.firstItem();
	}

	public void showMessage(String msg) {
		messageView.setText(msg);
		messageView.setVisibility(View.VISIBLE);
	}

	public boolean hasSelection() {
		return selectedScene != null;
	}

	public SceneItem nextItem() {
		SceneItem command = null;
		if (selectedScene != null) {
			// Returns whatever the scene's cursor yields next. With no selection the result is
			// null and the message line is hidden.
			command = selectedScene.nextItem();
		} else {
			messageView.setVisibility(View.GONE);
		}
		return command;
	}
	
	public void clearSelection() {
		if (selectedScene != null) {
			// Scene objects come from the shared static list, so the cursor is rewound before the
			// reference is dropped instead of being left mid-walk.
			selectedScene.resetCursor();
		}
		messageView.setVisibility(View.GONE);
		selectedScene = null;
	}

	View getView() {
		// A fresh adapter is made on every call, and the selection is cleared so a reshown view
		// starts with nothing chosen.
		QjmsListAdapter adapter = new QjmsListAdapter(this);
		listView.setAdapter(adapter);
		clearSelection();
		return container;
	}

	/**
	 * Rereads the scenes from disk, tells the attached adapter, then redraws and drops the
	 * selection.
	 */
	void reloadList() {
		Scene.loadScenes(listView.getContext()
				.getFilesDir() + "/mos/");
		// Before getView runs there is no adapter, so only the reload and the selection reset
		// happen.
		if (listView.getAdapter() != null)
			((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
		listView.invalidate();
		clearSelection();
	}
}
