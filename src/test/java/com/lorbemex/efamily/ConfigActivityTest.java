package com.lorbemex.efamily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;

import com.gartadex.ujet.efamily.R;
import com.lorbemex.efamily.dao.DaoCache;
import com.lorbemex.efamily.dao.Scene;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

/** Command settings (scenes, appliance type order, scene import/export). */
@RunWith(RobolectricTestRunner.class)
public class ConfigActivityTest {
	@Rule
	public final TestSupport.StandIns standIns = new TestSupport.StandIns();

	@Before
	public void loggedInWithRefresh() throws Exception {
		TestSupport.refreshed(TestSupport.activatedUser(standIns.service.start()));
		// what the control panel does for its host before the settings open
		DaoCache.reloadForHost(DaoCache.getHosts().get(0).getRowId());
		Scene.loadScenes(TestSupport.context().getFilesDir() + "/mos/");
	}

	static String name(ListView list, int i) {
		return ((android.widget.TextView) TestSupport.row(list, i).findViewById(R.id.name)).getText().toString();
	}

	/** Clicks the button, types the folder into the dialog it opens and confirms. */
	static void pathDialog(Activity a, int button, String folder) {
		a.findViewById(button).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) Shadows.shadowOf(d).getView()).setText(folder);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
	}

	@Test
	public void scenesAddEditDeleteExportImport() throws Exception {
		ActivityController<ConfigActivity> ac = Robolectric.buildActivity(ConfigActivity.class).setup();
		ConfigActivity a = ac.get();
		// A fresh login has no scene files, so the list starts empty.
		assertEquals(0, a.listView1.getCount());

		a.findViewById(R.id.add).performClick();
		EditQjmsActivity editor = (EditQjmsActivity) TestSupport.follow(a);
		editor.findViewById(R.id.save).performClick();
		assertTrue(editor.isFinishing());
		// The list shows the new scene only after ConfigActivity is paused and resumed.
		ac.pause().resume();
		assertEquals("情景模式1", name(a.listView1, 0));

		TestSupport.row(a.listView1, 0).findViewById(R.id.edit).performClick();
		Intent edit = Shadows.shadowOf(a).getNextStartedActivity();
		assertEquals("情景模式1", edit.getStringExtra("qjname"));

		File out = new File(TestSupport.context().getCacheDir(), "export");
		pathDialog(a, R.id.daochu, out.getPath());
		assertEquals("完成1个配置文件", ShadowToast.getTextOfLatestToast());
		assertTrue(new File(out, "情景模式1.mos").isFile());

		// Deleting confirms through the dialog and removes both the row and the scene's file under
		// mos.
		TestSupport.row(a.listView1, 0).findViewById(R.id.del).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
		assertEquals(0, a.listView1.getCount());
		assertFalse(new File(TestSupport.context().getFilesDir(), "mos/情景模式1.mos").exists());

		// The import path ends with a slash and the export path above does not; both work.
		pathDialog(a, R.id.daoru, out.getPath() + "/");
		assertEquals("完成1个配置文件", ShadowToast.getTextOfLatestToast());
		assertEquals("情景模式1", name(a.listView1, 0));

		// A missing folder is reported by a toast.
		pathDialog(a, R.id.daoru, out.getPath() + "/none");
		assertEquals("路径不存在", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Joins row names with single spaces, so the split in the order test only works while no type
	 * name contains a space.
	 */
	static String types(ListView list) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < list.getCount(); i++)
			b.append(name(list, i)).append(' ');
		return b.toString().trim();
	}

	@Test
	public void applianceTypeOrderMovesAndSaves() throws Exception {
		ConfigActivity a = Robolectric.buildActivity(ConfigActivity.class).setup().get();
		((TabHost) a.findViewById(R.id.TabHost01)).setCurrentTab(1);
		ListView list = a.listView2;
		String[] before = types(list).split(" ");
		assertEquals(5, before.length);
		assertEquals(View.INVISIBLE, TestSupport.row(list, 0).findViewById(R.id.up).getVisibility());
		assertEquals(View.INVISIBLE, TestSupport.row(list, 4).findViewById(R.id.down).getVisibility());

		TestSupport.row(list, 0).findViewById(R.id.down).performClick();
		TestSupport.row(list, 4).findViewById(R.id.up).performClick();
		// Down on row 0 swaps entries 0 and 1, and up on row 4 swaps entries 3 and 4, so A B C D E
		// becomes B A C E D.
		String moved = before[1] + " " + before[0] + " " + before[2] + " " + before[4] + " " + before[3];
		assertEquals(moved, types(list));

		a.findViewById(R.id.save).performClick();
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		// After saving, the list still shows the moved order, now reloaded from DaoCache, and the
		// first row's index reads 1.
		assertEquals(moved, types(list));
		assertEquals("1", ((android.widget.TextView) TestSupport.row(list, 0).findViewById(R.id.idx)).getText());
		StringBuilder stored = new StringBuilder();
		for (Object e : DaoCache.getSortedTypes())
			stored.append(((Map.Entry) e).getKey()).append(' ');
		assertEquals(moved, stored.toString().trim());
	}
}
