package com.lorbemex.efamily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.preference.Preference;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings page. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
	@Rule
	public final TestSupport.StandIns standIns = new TestSupport.StandIns();

	@Before
	public void loggedInWithRefresh() throws Exception {
		TestSupport.refreshed(TestSupport.activatedUser(standIns.service.start()));
	}

	private static void click(SettingActivity a, String key) {
		// Calls the same handler that a tap on the row reaches, without needing the preference
		// list laid out.
		a.onPreferenceTreeClick(a.getPreferenceScreen(), a.findPreference(key));
	}

	@Test
	public void eachPreferenceDoesItsJob() throws Exception {
		SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();

		click(a, "schedule");
		assertEquals("敬请期待！", ShadowToast.getTextOfLatestToast());

		click(a, "refresh");
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		Preference refresh = a.findPreference("refresh");
		TestSupport.waitFor("the refresh summary", 20000, () -> "导入完成，请重启".equals(refresh.getSummary()));
		assertFalse(progress.isShowing());
		assertEquals(1, com.lorbemex.efamily.dao.DaoCache.getHosts().size());

		click(a, "mancmd");
		Intent next = Shadows.shadowOf(a).getNextStartedActivity();
		assertEquals(ConfigActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(a.isFinishing());

		// The previous click finished the page, so the login preference is tried on a newly built
		// one.
		a = Robolectric.buildActivity(SettingActivity.class).setup().get();
		click(a, "login");
		next = Shadows.shadowOf(a).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(a.isFinishing());
	}
}
