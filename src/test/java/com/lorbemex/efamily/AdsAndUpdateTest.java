package com.lorbemex.efamily;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.gartadex.download.DownloadNotifier;
import com.gartadex.ujet.efamily.R;
import com.lorbemex.efamily.dao.AppConfig;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The version check, update dialog and download, and the rotating ads and their dialogs. */
@RunWith(RobolectricTestRunner.class)
public class AdsAndUpdateTest {
	@Rule
	public final TestSupport.StandIns standIns = new TestSupport.StandIns();
	MainActivity main;

	@Before
	public void start() throws Exception {
		main = TestSupport.startMain(standIns.service.start());
		// The version check answers asynchronously, so start polls for up to 10 seconds until the
		// update dialog is the latest dialog.
		TestSupport.waitFor("the update dialog", 10000, () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "发现新版本".equals(Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
	}

	@Test
	public void aNewerVersionIsOfferedAndDownloadedWithANotification() throws Exception {
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("新版本2.0：改进了连接速度", Shadows.shadowOf(update).getMessage().toString().trim());
		update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.waitFor("the download", 10000, () -> ShadowToast.getTextOfLatestToast() != null
				&& ShadowToast.getTextOfLatestToast().startsWith("下载成功"));
		// The 开始后台下载 toast came earlier in the download; showedToast searches all toasts, not just
		// the latest.
		assertTrue(ShadowToast.showedToast("开始后台下载"));
		File apk = new File(Environment.getExternalStorageDirectory(), "download/Efamily2.0.apk");
		assertArrayEquals(Files.readAllBytes(new File("stubs/data/service/client/update.txt").toPath()),
				Files.readAllBytes(apk.toPath()));
		NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		// The finished download's notification is posted under the id R.string.app_name and
		// cancels itself when tapped.
		Notification done = Shadows.shadowOf(nm).getNotification(R.string.app_name);
		assertEquals("完成", done.tickerText.toString());
		assertTrue((done.flags & Notification.FLAG_AUTO_CANCEL) != 0);
	}

	@Test
	public void versionPartsCompareAsNumbers() throws Exception {
		Handler h = new Handler(Looper.getMainLooper());
		NetService ns = new NetService(main, h, new AppConfig(main).getServerAddress());
		ns.deviceInfo.version = "10.0"; // the service offers 2.0
		// run() rather than start() runs the check on this thread, so its result is already in the
		// handler's queue when the assert runs.
		new CheckVersionThread(ns).run();
		// As numbers, 10 is greater than 2, so there is no message 30; compared as text, "10.0"
		// would sort before "2.0".
		assertFalse(h.hasMessages(30));
		ns.deviceInfo.version = "1.9";
		new CheckVersionThread(ns).run();
		assertTrue(h.hasMessages(30));
	}

	/** The progress of an update past 21 MB: 30 of 40 MB read. */
	@Test
	public void aLargeUpdateShowsItsPercentage() {
		// 30000000 of 40000000 is 75 percent. At these sizes, 30000000 × 100 is already more than
		// Integer.MAX_VALUE.
		new DownloadNotifier(main, android.R.drawable.ic_media_ff).updateProgress(30000000, 40000000);
		NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		// The progress notification uses id 0.
		assertEquals("75%", Shadows.shadowOf(nm).getNotification(0).tickerText.toString());
	}

	/** The switcher's texts (which of its two views is in front is not modelled by Robolectric). */
	static String shown(TextSwitcher s) {
		return ((TextView) s.getChildAt(0)).getText() + "|" + ((TextView) s.getChildAt(1)).getText();
	}

	@Test
	public void theAdsRotateAndATapOpensTheAdsDialog() throws Exception {
		// Dismisses the update dialog with its negative button, so the main screen is in front.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		TestSupport.idle();
		// the description comes from the service's ad file
		assertEquals("家庭控制：左右滑动选房间，点击按键操作电器", ((TextView) main.findViewById(R.id.notes)).getText().toString());
		TextSwitcher ads = main.findViewById(R.id.switcher);
		String first = shown(ads);

		// a plain ad opens the partner app, which is not installed here
		ads.performClick();
		assertEquals("未安装", ShadowToast.getTextOfLatestToast());

		// the ad changes every sixth tick
		for (int i = 0; i < 6 && first.equals(shown(ads)); i++) {
			// The loop stops as soon as the text changes, so at most six ticks of message 23 are
			// sent.
			main.handler.sendEmptyMessage(23);
			TestSupport.idle();
		}
		assertFalse(first.equals(shown(ads)));
		ads.performClick();
		AlertDialog call = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(call.isShowing());
		String ad = Shadows.shadowOf(call).getMessage().toString();
		// The dialog's message is the ad now shown, which is not part of the first ad's text.
		assertTrue(shown(ads).contains(ad) && !first.contains(ad));
		call.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
		Intent dial = Shadows.shadowOf(main.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		// The call goes to the number shown as the positive button's text.
		assertEquals("tel:" + call.getButton(AlertDialog.BUTTON_POSITIVE).getText(), dial.getDataString());
	}
}
