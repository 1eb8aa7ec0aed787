/*
 * Drives the service screen and the DIY panel under Robolectric, with a refreshed, activated user
 * in place before each test. The first test ticks the screen's refresh task by hand until the
 * switcher text moves on. It then clicks each button and checks the dialog, toast or started
 * activity that results, and ends with back finishing the screen. The second test only inspects
 * the DIY panel's grid right after setup.
 */
package com.lorbemex.efamily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.GridView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.gartadex.ujet.efamily.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/** The service screen and the DIY panel. */
@RunWith(RobolectricTestRunner.class)
public class ServiceActivityTest {
	@Rule
	public final TestSupport.StandIns standIns = new TestSupport.StandIns();

	@Before
	public void loggedInWithRefresh() throws Exception {
		TestSupport.refreshed(TestSupport.activatedUser(standIns.service.start()));
	}

	/**
	 * Robolectric's ViewAnimator shadow keeps its own displayed index, so here TextSwitcher.setText
	 * always lands in the view that ViewSwitcher.getNextView() names.
	 */
	static String shown(ServiceActivity a) {
		TextSwitcher s = a.findViewById(R.id.switcher);
		return ((TextView) s.getNextView()).getText().toString();
	}

	@Test
	public void adsRotatePartnerAppsOpenAndBackCloses() throws Exception {
		ActivityController<ServiceActivity> ac = Robolectric.buildActivity(ServiceActivity.class).setup();
		ServiceActivity a = ac.get();
		assertEquals("欢迎使用家庭控制", shown(a));
		// the screen's timer posts a tick a second; the text moves on every tenth
		for (int i = 0; i < 10 && shown(a).startsWith("欢迎"); i++) {
			new ServiceRefreshTask(a).run();
			// Idling after each tick lets whatever the tick posted to the main looper take effect
			// before the text is read again.
			TestSupport.idle();
		}
		assertEquals("社区服务热线", shown(a));

		a.findViewById(R.id.switcher).performClick();
		AlertDialog call = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("拨打社区服务热线", Shadows.shadowOf(call).getMessage());
		assertEquals("4000000000", call.getButton(AlertDialog.BUTTON_POSITIVE).getText());

		// No package is installed to answer this button, so it only toasts and starts nothing.
		a.findViewById(R.id.type1).performClick();
		assertEquals("未安装", ShadowToast.getTextOfLatestToast());
		assertNull(Shadows.shadowOf(a).getNextStartedActivity());

		// Registers a launcher activity for the partner package in the shadow package manager, so
		// the next button finds something to start.
		ShadowPackageManager pm = Shadows.shadowOf(a.getPackageManager());
		ComponentName partner = new ComponentName("com.yaya.zone", "com.yaya.zone.Main");
		pm.addActivityIfNotPresent(partner);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(partner, launcher);
		a.findViewById(R.id.type2).performClick();
		assertEquals(partner, Shadows.shadowOf(a).getNextStartedActivity().getComponent());

		a.findViewById(R.id.type3).performClick();
		assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());

		a.findViewById(R.id.back).performClick();
		assertTrue(a.isFinishing());
		ac.destroy();
	}

	@Test
	public void diyPanelShowsAnEmptyFourColumnGrid() {
		DIYPanelActivity a = Robolectric.buildActivity(DIYPanelActivity.class).setup().get();
		GridView grid = (GridView) ((android.view.ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(4, grid.getNumColumns());
		assertEquals(0, grid.getChildCount());
		assertNull(grid.getAdapter());
	}
}
