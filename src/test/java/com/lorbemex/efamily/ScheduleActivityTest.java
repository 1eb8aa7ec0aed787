package com.lorbemex.efamily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import com.gartadex.ujet.efamily.R;
import com.lorbemex.efamily.dao.ApplianceRecord;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import stub.controller.ControllerStub;
import stub.service.ServiceStub;

/** Job 17: a timed request built from a command or a scene goes to the controller, and its reply shows. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleActivityTest {
	ControllerStub controller;
	ServiceStub service;
	PrintStream out = System.out;
	final List<String> log = new ArrayList<>();

	@Before
	public void start() throws Exception {
		TestSupport.freshProcess();
		controller = TestSupport.startController();
		service = new ServiceStub(0, TestSupport.controllerPort);
		// the controller stand-in's log of the timed requests it decoded
		System.setOut(new PrintStream(new OutputStream() {
			StringBuilder line = new StringBuilder();

			@Override
			public void write(int b) {
				out.write(b);
				if (b != '\n') {
					line.append((char) b);
				} else {
					if (line.indexOf("controller: timed") == 0 || line.indexOf("controller:   item") == 0)
						synchronized (log) {
							log.add(line.toString());
						}
					line.setLength(0);
				}
			}
		}, true));
	}

	@After
	public void stop() {
		System.setOut(out);
		controller.close();
		service.close();
	}

	List<String> logged(int n) throws InterruptedException {
		TestSupport.waitFor(n + " log lines", 5000, () -> {
			synchronized (log) {
				return log.size() >= n;
			}
		});
		synchronized (log) {
			return new ArrayList<>(log);
		}
	}

	ScheduleActivity schedule() throws Exception {
		TestSupport.startMain(service.start());
		ScheduleActivity s = Robolectric.buildActivity(ScheduleActivity.class).setup().get();
		TestSupport.idle();
		return s;
	}

	static void select(ScheduleActivity s, int spinner, String item) {
		Spinner sp = s.findViewById(spinner);
		for (int i = 0; i < sp.getCount(); i++)
			if (item.equals(String.valueOf(sp.getItemAtPosition(i))))
				sp.setSelection(i);
		TestSupport.idle();
		assertEquals(item, String.valueOf(sp.getSelectedItem()));
	}

	@Test
	public void aCommandIsSentAsATimedRequestAndTheReplyShows() throws Exception {
		ScheduleActivity s = schedule();
		Spinner apps = s.findViewById(R.id.appid);
		for (int i = 0; i < apps.getCount(); i++)
			if (((ApplianceRecord) apps.getItemAtPosition(i)).getName().equals("卧室窗帘"))
				apps.setSelection(i);
		TestSupport.idle();
		select(s, R.id.name, "关闭");

		s.findViewById(R.id.ok).performClick();
		TestSupport.waitFor("the reply", 5000, () -> s.isFinishing());
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
		List<String> got = logged(2);
		assertEquals("controller: timed request timestamp=0 session=1", got.get(0));
		assertTrue(got.get(1), got.get(1).startsWith("controller:   item type=10 host=1 fenji=2 ")
				&& got.get(1).endsWith(" cmd=0300"));
		assertEquals(2, got.size());
	}

	@Test
	public void aSceneSendsItsItemsAndSkipsOnesWithoutACommand() throws Exception {
		SceneTest.writeScene("离家", "1,调光,1\n3,关闭,2\n2,断电,1\n");
		ScheduleActivity s = schedule();
		select(s, R.id.type, "情景模式");
		select(s, R.id.name, "离家");

		s.findViewById(R.id.ok).performClick();
		TestSupport.waitFor("the reply", 5000, () -> s.isFinishing());
		List<String> got = logged(3);
		assertEquals(3, got.size());
		// the delay goes to the first item sent
		assertTrue(got.get(1), got.get(1).startsWith("controller:   item type=12 host=1 fenji=2 ")
				&& got.get(1).endsWith(" cmd=0300"));
		assertTrue(got.get(2), got.get(2).startsWith("controller:   item type=1 host=1 fenji=1 ")
				&& got.get(2).endsWith(" cmd=0200"));
	}

	@Test
	public void noSceneToSendOrALostLinkAreShown() throws Exception {
		ScheduleActivity s = schedule();
		select(s, R.id.type, "情景模式");
		s.findViewById(R.id.ok).performClick();
		assertEquals("请选择控制命令", ShadowToast.getTextOfLatestToast());
		assertFalse(s.isFinishing());

		controller.close();
		TestSupport.waitFor("the failure", 5000, () -> s.isFinishing());
		assertEquals("网络故障，请退出程序重新登录:SOCK_RESET", ShadowToast.getTextOfLatestToast());
		assertTrue(log.isEmpty());
	}
}
