/*
 * Tests scene mode on MainActivity. writeScene puts a ".mos" file under the files dir's mos
 * folder, its first line the scene name and each further line an item of appliance, command and
 * type. The moshi button shows those scenes in qlist, and tapping one sends its items one per
 * tick. sent reads back the commands the controller stub logged, so order and fenji can be
 * checked. Tests that stop the timer deliver message 23 themselves to step a scene exactly.
 */
package com.lorbemex.efamily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.gartadex.ujet.efamily.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** Scene mode lists the scenes, and a tapped scene runs item by item on the ticks. */
@RunWith(RobolectricTestRunner.class)
public class SceneTest {
	@Rule
	public final TestSupport.StandIns standIns = new TestSupport.StandIns();

	/** A scene file where the scene editor saves them. */
	static void writeScene(String name, String items) throws Exception {
		File dir = new File(TestSupport.context().getFilesDir(), "mos");
		// The mos folder may not exist in a fresh process; a scene written again under the same
		// name replaces its file.
		dir.mkdirs();
		try (FileOutputStream f = new FileOutputStream(new File(dir, name + ".mos"))) {
			f.write((name + "\n" + items).getBytes(StandardCharsets.UTF_8));
		}
	}

	/** The commands the controller stand-in decoded. */
	List<String> sent() {
		return standIns.logged("controller: command.*");
	}

	/** The scene list shown by the moshi button, once the first refresh has answered. */
	ListView sceneList(MainActivity main) throws Exception {
		// The list is opened only after the first refresh answers, so a scene's first command is
		// not taken as busy.
		TestSupport.waitFor("the first refresh", 10000, () -> !main.isTimeoutSet());
		main.findViewById(R.id.moshi).performClick();
		TestSupport.idle();
		ListView list = main.qlist.listView;
		assertTrue(list.isShown());
		return list;
	}

	@Test
	public void aTappedSceneSendsItsItemsInOrderOnTheTicks() throws Exception {
		writeScene("回家", "1,开灯,1\n3,关闭,1\n");
		MainActivity main = TestSupport.startMain(standIns.service.start());
		ListView list = sceneList(main);
		assertEquals(1, list.getCount());
		assertEquals("回家", ((android.widget.TextView) list.getAdapter().getView(0, null, list)).getText());

		list.performItemClick(null, 0, 0);
		// the app's own timer ticks send the next item, then end the scene
		TestSupport.waitFor("the end of the scene", 10000,
				() -> "情景模式执行完毕".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		// The end toast can come before the controller stub has logged the second command, hence
		// the separate wait.
		TestSupport.waitFor("both commands", 5000, () -> sent().size() == 2);
		List<String> sent = sent();
		assertTrue(sent.get(0), sent.get(0).contains("fenji=1") && sent.get(0).endsWith("cmd=0101"));
		// the curtain is in another room: its own fenji
		assertTrue(sent.get(1), sent.get(1).contains("fenji=2") && sent.get(1).endsWith("cmd=0300"));
		// A finished scene clears the list's selection and hides its message line.
		assertFalse(main.qlist.hasSelection());
		assertEquals(View.GONE, main.qlist.messageView.getVisibility());
	}

	@Test
	public void busyTapsWaitsAndAFailingItemFollowTheSceneRules() throws Exception {
		writeScene("晚安", "2,通电,2\n1,调光,1\n1,关灯,1\n");
		MainActivity main = TestSupport.startMain(standIns.service.start());
		// the ticks come by hand here
		main.stopTimer();
		ListView list = sceneList(main);

		list.performItemClick(null, 0, 0);
		// a second tap while the first command is pending is refused
		list.performItemClick(null, 0, 0);
		assertEquals("请等待当前命令完成后再试", ShadowToast.getTextOfLatestToast());
		TestSupport.waitFor("the first command", 5000, () -> sent().size() == 1);
		assertTrue(sent().get(0), sent().get(0).endsWith("cmd=0201"));
		// The message line shows the current item's command and appliance name while the scene
		// runs.
		assertEquals("通电 客厅插座", main.qlist.messageView.getText().toString());

		// type 2: the first tick only waits
		main.handler.sendEmptyMessage(23);
		TestSupport.idle();
		assertTrue(main.qlist.hasSelection());
		assertEquals("通电 客厅插座", main.qlist.messageView.getText().toString());
		// the second tick reaches an item whose command the light does not have: the scene stops
		main.handler.sendEmptyMessage(23);
		TestSupport.idle();
		assertEquals("情景模式发送终止(调光客厅灯", ShadowToast.getTextOfLatestToast());
		assertFalse(main.qlist.hasSelection());
		// A further tick after the stop changes nothing, and only the first item's command was
		// ever sent.
		main.handler.sendEmptyMessage(23);
		TestSupport.idle();
		assertEquals("情景模式发送终止(调光客厅灯", ShadowToast.getTextOfLatestToast());
		assertEquals(1, sent().size());
	}

	/** An item whose appliance is not in the cache stops the scene with a message. */
	@Test
	public void anItemWithAnUnknownApplianceStopsTheScene() throws Exception {
		writeScene("回家", "1,开灯,1\n99,关灯,1\n");
		MainActivity main = TestSupport.startMain(standIns.service.start());
		main.stopTimer();
		ListView list = sceneList(main);
		// The first item is sent at once; the tick then reaches appliance 99, which is not cached,
		// and the scene stops with the command in its message.
		list.performItemClick(null, 0, 0);
		TestSupport.waitFor("the first command", 5000, () -> sent().size() == 1);
		main.handler.sendEmptyMessage(23);
		TestSupport.idle();
		assertEquals("情景模式发送终止(关灯", ShadowToast.getTextOfLatestToast());
		assertFalse(main.qlist.hasSelection());
	}

	/** A scene written after the list was shown appears when the list reloads. */
	@Test
	public void aReloadShowsScenesAddedOnDisk() throws Exception {
		writeScene("回家", "1,开灯,1\n");
		MainActivity main = TestSupport.startMain(standIns.service.start());
		ListView list = sceneList(main);
		writeScene("晚安", "1,关灯,1\n");
		// reloadList reads the folder again; the list object from before now has both scenes.
		main.qlist.reloadList();
		TestSupport.idle();
		assertEquals(2, list.getCount());
	}
}
