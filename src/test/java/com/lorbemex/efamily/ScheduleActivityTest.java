/*
 * Tests ScheduleActivity's timed requests. schedule starts the main screen first so the link to
 * the controller stub is up, then builds ScheduleActivity and idles it. Each test chooses spinner
 * entries with TestSupport.select, presses OK and waits for the activity to finish. timed filters
 * the controller log down to the timed-request header and its indented item lines, and logged
 * waits until at least n of them are there.
 */
package com.lorbemex.efamily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.gartadex.ujet.efamily.R;
import com.lorbemex.efamily.dao.Scene;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** A timed request built from a command or a scene goes to the controller, and its reply shows. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleActivityTest {
	@Rule
	public final TestSupport.StandIns standIns = new TestSupport.StandIns();

	/** The controller stand-in's log of the timed requests it decoded. */
	List<String> timed() {
		return standIns.logged("controller: (timed|  item).*");
	}

	List<String> logged(int n) throws InterruptedException {
		// Waits up to 5 seconds for the lines, then returns all of them, so callers can also check
		// that no extra line came.
		TestSupport.waitFor(n + " log lines", 5000, () -> timed().size() >= n);
		return timed();
	}

	ScheduleActivity schedule() throws Exception {
		TestSupport.startMain(standIns.service.start());
		ScheduleActivity s = Robolectric.buildActivity(ScheduleActivity.class).setup().get();
		TestSupport.idle();
		return s;
	}

	@Test
	public void aCommandIsSentAsATimedRequestAndTheReplyShows() throws Exception {
		ScheduleActivity s = schedule();
		TestSupport.select(s.findViewById(R.id.appid), "卧室窗帘");
		TestSupport.select(s.findViewById(R.id.name), "关闭");

		s.findViewById(R.id.ok).performClick();
		TestSupport.waitFor("the reply", 5000, () -> s.isFinishing());
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
		List<String> got = logged(2);
		// Exactly two lines: the header with session 1, then one item for the curtain's host 1 and
		// fenji 2.
		assertEquals("controller: timed request timestamp=0 session=1", got.get(0));
		assertTrue(got.get(1), got.get(1).startsWith("controller:   item type=10 host=1 fenji=2 ")
				&& got.get(1).endsWith(" cmd=0300"));
		assertEquals(2, got.size());
	}

	@Test
	public void aSceneSendsItsItemsAndSkipsOnesWithoutACommand() throws Exception {
		// The first item's command is one the appliance lacks, so only the other two are sent,
		// making three lines with the header.
		SceneTest.writeScene("离家", "1,调光,1\n3,关闭,2\n2,断电,1\n");
		ScheduleActivity s = schedule();
		TestSupport.select(s.findViewById(R.id.type), "情景模式");
		TestSupport.select(s.findViewById(R.id.name), "离家");

		s.findViewById(R.id.ok).performClick();
		TestSupport.waitFor("the reply", 5000, () -> s.isFinishing());
		List<String> got = logged(3);
		assertEquals(3, got.size());
		// the delay goes to the first item sent
		assertTrue(got.get(1), got.get(1).startsWith("controller:   item type=12 host=1 fenji=2 ")
				&& got.get(1).endsWith(" cmd=0300"));
		assertTrue(got.get(2), got.get(2).startsWith("controller:   item type=1 host=1 fenji=1 ")
				&& got.get(2).endsWith(" cmd=0200"));
		// the scene itself keeps its items' types
		assertEquals("3,关闭,2", ((Scene) Scene.getScenes().get(0)).getItem(1).toString());
	}

	@Test
	public void noSceneToSendOrALostLinkAreShown() throws Exception {
		ScheduleActivity s = schedule();
		TestSupport.select(s.findViewById(R.id.type), "情景模式");
		// With the scene type chosen but no scene selected, OK shows a toast and the screen stays
		// open.
		s.findViewById(R.id.ok).performClick();
		assertEquals("请选择控制命令", ShadowToast.getTextOfLatestToast());
		assertFalse(s.isFinishing());

		standIns.controller.close();
		// Closing the controller alone finishes the screen with the network-failure toast, and no
		// timed request was ever logged.
		TestSupport.waitFor("the failure", 5000, () -> s.isFinishing());
		assertEquals("网络故障，请退出程序重新登录:SOCK_RESET", ShadowToast.getTextOfLatestToast());
		assertTrue(timed().isEmpty());
	}
}
