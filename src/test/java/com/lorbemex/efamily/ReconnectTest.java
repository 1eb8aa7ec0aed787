/*
 * Covers recovery when the link to the controller drops or the login fails. The StandIns rule
 * supplies the service and controller stubs. The first test closes the controller and later
 * replaces standIns.controller with a new stub on the same TestSupport.controllerPort, so the
 * app's retry finds a listener again. The second test caches hosts through a refresh and then
 * closes the service, so InitialiseActivity's login fails and skipping it leads to MainActivity.
 */
package com.lorbemex.efamily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import stub.controller.ControllerStub;

/** The link to the controller drops, the app asks to retry and connects again. */
@RunWith(RobolectricTestRunner.class)
public class ReconnectTest {
	@Rule
	public final TestSupport.StandIns standIns = new TestSupport.StandIns();

	/** The retry dialog shown after before (the update dialog may come at any time). */
	static AlertDialog retryDialog(AlertDialog before) throws InterruptedException {
		// A one-element array carries the match out of the lambda; all shown dialogs are scanned
		// because the latest one may be an update dialog, and before is excluded so a retry shown
		// again is a new dialog.
		final AlertDialog[] found = { null };
		TestSupport.waitFor("the retry dialog", 15000, () -> {
			for (android.app.Dialog d : ShadowDialog.getShownDialogs())
				if (d != before && d.isShowing() && d instanceof AlertDialog
						&& "连接失败，是否重试？".equals(String.valueOf(Shadows.shadowOf((AlertDialog) d).getMessage())))
					found[0] = (AlertDialog) d;
			return found[0] != null;
		});
		return found[0];
	}

	@Test
	public void aDroppedLinkAsksToRetryAndReconnects() throws Exception {
		MainActivity main = TestSupport.startMain(standIns.service.start());
		TestSupport.waitFor("the first refresh", 10000, () -> !main.isTimeoutSet());

		standIns.controller.close();
		// the link is lost: the app reconnects at once, is refused, and asks
		AlertDialog retry = retryDialog(null);
		// When the retry question shows, the reconnect's progress dialog is already closed.
		assertFalse(main.progress.isShowing());

		// OK while the controller is still away: refused again, asked again
		retry.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		retry = retryDialog(retry);
		// Two progress dialogs have been shown in all, so the OK started another attempt of its
		// own.
		assertEquals(2, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ProgressDialog).count());

		// A new controller stub on the same port with the same data file, started before OK so
		// this retry succeeds.
		standIns.controller = new ControllerStub(TestSupport.controllerPort, new File("stubs/data/controller.txt"));
		standIns.controller.start();
		retry.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
		// Both a connected socket and a closed progress dialog mean the reconnect is complete.
		TestSupport.waitFor("the link", 10000, () -> main.tcp.isConnected() && !main.progress.isShowing());

		// the new link carries a refresh: a room tap is answered
		main.gallery.performItemClick(main.gallery.getSelectedView(), 0, 0);
		// A pending timeout right after the tap shows a request went out on the new link, and its
		// clearing shows the answer arrived.
		assertTrue(main.isTimeoutSet());
		TestSupport.waitFor("the refresh answer", 10000, () -> !main.isTimeoutSet());
		assertFalse(main.isFinishing());
	}

	@Test
	public void skippingAFailedLoginConnectsToTheCachedHost() throws Exception {
		// The refresh runs while the service is up, so hosts are cached before the service is
		// closed and the next login fails.
		TestSupport.refreshed(TestSupport.activatedUser(standIns.service.start()));
		standIns.service.close();

		Activity init = Robolectric.buildActivity(InitialiseActivity.class).setup().get();
		TestSupport.waitFor("the login failure", 15000, () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("登录失败", Shadows.shadowOf(failed).getTitle().toString());
		// 跳过: connect with the hosts from the last refresh
		failed.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// nextStarted waits up to 15 seconds for the activity init starts, which has to be
		// MainActivity.
		assertEquals(MainActivity.class.getName(), TestSupport.nextStarted(init, 15000).getComponent().getClassName());
	}
}
