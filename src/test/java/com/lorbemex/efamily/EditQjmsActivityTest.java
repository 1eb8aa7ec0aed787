package com.lorbemex.efamily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.gartadex.ujet.efamily.R;
import com.lorbemex.efamily.dao.DaoCache;
import com.lorbemex.efamily.dao.Scene;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The scene editor and its command dialog. */
@RunWith(RobolectricTestRunner.class)
public class EditQjmsActivityTest {
	@Rule
	public final TestSupport.StandIns standIns = new TestSupport.StandIns();

	@Before
	public void loggedInWithRefresh() throws Exception {
		// spinners report a selection only when it changes, at layout, as on a device
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		TestSupport.refreshed(TestSupport.activatedUser(standIns.service.start()));
		// what the control panel does for its host before the scene screens open
		DaoCache.reloadForHost(DaoCache.getHosts().get(0).getRowId());
		Scene.loadScenes(TestSupport.context().getFilesDir() + "/mos/");
	}

	@After
	public void stop() {
		// Clearing the property keeps it from reaching tests in other classes that run in the same
		// JVM.
		System.clearProperty("robolectric.useRealSpinnerSelection");
	}

	/** Picks room, appliance and command in the open dialog, types the delay and presses OK. */
	static void pick(EditQjmsActivity a, String room, String app, String cmd, String delay) {
		CommandDialog d = a.commandDialog;
		assertTrue(d.isShowing());
		TestSupport.select(d.roomSpinner, room);
		TestSupport.select(d.appSpinner, app);
		TestSupport.select(d.cmdSpinner, cmd);
		((EditText) d.findViewById(R.id.delay)).setText(delay);
		d.findViewById(R.id.ok).performClick();
		TestSupport.idle();
		assertFalse(d.isShowing());
	}

	@Test
	public void addEditMoveDeleteAndSave() throws Exception {
		EditQjmsActivity a = Robolectric.buildActivity(EditQjmsActivity.class).setup().get();
		EditText name = a.findViewById(R.id.name);
		assertEquals("情景模式1", name.getText().toString());

		a.findViewById(R.id.add).performClick();
		TestSupport.idle();
		pick(a, "客厅", "客厅灯", "开灯", "1");
		a.findViewById(R.id.add).performClick();
		TestSupport.idle();
		pick(a, "卧室", "卧室窗帘", "关闭", "30");
		// The stored third values are 5 and 10 for the typed delays 1 and 30, while the 7 typed
		// below stays 7.
		assertEquals(2, a.scene.itemCount());
		assertEquals("1,开灯,5", a.scene.getItem(0).toString());
		assertEquals("3,关闭,10", a.scene.getItem(1).toString());
		// Each row lists the room, the appliance and the command, one per line.
		assertEquals("卧室\n卧室窗帘\n关闭\n", TestSupport.texts(TestSupport.row(a.listView, 1)));

		// Up on row 1 moves the bedroom command to the top.
		TestSupport.row(a.listView, 1).findViewById(R.id.up).performClick();
		assertEquals("3,关闭,10", a.scene.getItem(0).toString());

		// Edit opens the dialog loaded with that item's values; OK then replaces the item in
		// place, so the count stays 2.
		TestSupport.row(a.listView, 0).findViewById(R.id.edit).performClick();
		TestSupport.idle();
		assertEquals("10", ((EditText) a.commandDialog.findViewById(R.id.delay)).getText().toString());
		pick(a, "卧室", "卧室窗帘", "打开", "7");
		assertEquals(2, a.scene.itemCount());
		assertEquals("3,打开,7", a.scene.getItem(0).toString());

		TestSupport.row(a.listView, 1).findViewById(R.id.del).performClick();
		assertEquals(1, a.scene.itemCount());

		// A blank name is refused: the editor stays open, focuses the field and writes no file.
		name.setText(" ");
		a.findViewById(R.id.save).performClick();
		assertFalse(a.isFinishing());
		assertTrue(name.hasFocus());
		assertFalse(new File(TestSupport.context().getFilesDir(), "mos/情景模式1.mos").exists());

		name.setText("回家");
		a.findViewById(R.id.save).performClick();
		assertEquals("保存完成", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
		// the file keeps the name the scene was created with; its first line holds the name
		File saved = new File(TestSupport.context().getFilesDir(), "mos/情景模式1.mos");
		// Line separators are normalised so the comparison holds on any platform.
		assertEquals("回家\n3,打开,7", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8)
				.replace(System.lineSeparator(), "\n"));
	}

	/** On a device a spinner reports only a change: an add that keeps what the dialog shows. */
	@Test
	public void anAddThatKeepsTheShownCommandIsAdded() throws Exception {
		EditQjmsActivity a = Robolectric.buildActivity(EditQjmsActivity.class).setup().get();
		a.findViewById(R.id.add).performClick();
		TestSupport.idle();
		// Cancelling adds nothing; the next add opens the dialog again.
		a.commandDialog.findViewById(R.id.cancel).performClick();
		a.findViewById(R.id.add).performClick();
		TestSupport.idle();
		// The shown appliance and command are read back here, so pick reselects the same values
		// and no spinner callback fires for them.
		String app = String.valueOf(a.commandDialog.appSpinner.getSelectedItem());
		String cmd = String.valueOf(a.commandDialog.cmdSpinner.getSelectedItem());
		pick(a, "客厅", app, cmd, "5");
		a.findViewById(R.id.add).performClick();
		TestSupport.idle();
		pick(a, "客厅", app, cmd, "3");

		assertEquals(2, a.scene.itemCount());
		assertEquals("客厅\n" + app + "\n" + cmd + "\n", TestSupport.texts(TestSupport.row(a.listView, 1)));
		// The second item's type is 3 even though the selection was never changed.
		assertEquals(3, a.scene.getItem(1).type);
	}
}
