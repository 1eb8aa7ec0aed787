package com.lorbemex.suv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.lorbemex.efamily.TestSupport;
import com.lorbemex.efamily.dao.ApplianceRecord;
import com.lorbemex.efamily.dao.DaoCache;
import com.lorbemex.suv.display.ScreenshotSaver;
import com.lorbemex.suv.net.DeviceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import stub.controller.ControllerStub;
import stub.service.ServiceStub;

/** Job 21: the live video screen of a 防 appliance, against the recorder and decoder stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class LiveVideoTest {
	ControllerStub controller;
	ServiceStub service;
	ActivityController<MainActivity> live;

	@Before
	public void freshProcess() throws Exception {
		TestSupport.freshProcess();
		ScreenshotSaver.storageDir = null;
	}

	@After
	public void close() throws Exception {
		if (live != null) {
			live.pause().stop().destroy(); // stops the stream
			TestSupport.idle();
		}
		if (service != null)
			service.close();
		if (controller != null)
			controller.close();
	}

	@Test
	public void cameraCommandShowsLiveVideoAndSavesThumbnail() throws Exception {
		controller = TestSupport.startController();
		service = new ServiceStub(0, TestSupport.controllerPort);
		com.lorbemex.efamily.MainActivity panel = TestSupport.startMain(service.start());
		TestSupport.tapCell(panel, "厨房", texts -> texts.startsWith("厨房摄像头\n"));
		Intent next = Shadows.shadowOf(panel).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		MainActivity screen = open(next);

		File jpeg = thumbnail(screen);
		assertTrue(TestSupport.texts(screen.player.getView()).contains("CH:1"));
		Bitmap picture = decode(jpeg);
		assertEquals(352, picture.getWidth());
		assertEquals(288, picture.getHeight());
		// the channel number "1" white on black in the middle, a moving ramp around it
		assertTrue(luma(picture, 176, 144) > 200);
		assertTrue(luma(picture, 152, 144) < 60);
		int min = 255, max = 0;
		for (int x = 0; x < 352; x += 8) {
			min = Math.min(min, luma(picture, x, 20));
			max = Math.max(max, luma(picture, x, 20));
		}
		assertTrue("uniform picture", max - min > 100);
	}

	@Test
	public void wrongPasswordGetsNoStreamAndShowsUnconnected() throws Exception {
		MainActivity screen = open(liveIntent("厨房摄像头", (short) 1, "CAM001:654321"));

		TestSupport.waitFor("the failure", 10000,
				() -> TestSupport.texts(screen.player.getView()).contains("UNCONNECT"));
		assertEquals(-1, screen.deviceInfo.deviceId);
		assertEquals(-1, DeviceManager.findSessionId(screen.deviceInfo, 1));
		assertFalse(screen.player.isConnected());
	}

	@Test
	public void flingConnectsTheNextCamera() throws Exception {
		service = new ServiceStub(0, 1); // no controller: the screen needs only the appliance rows
		TestSupport.refreshed(TestSupport.activatedUser(service.start()));
		DaoCache.loadHosts();
		DaoCache.reloadForHost(DaoCache.getHosts().get(0).getRowId());
		ApplianceRecord kitchen = null;
		for (ApplianceRecord a : DaoCache.getAppliances())
			if (a.getName().equals("厨房摄像头"))
				kitchen = a;
		assertNotNull(kitchen);
		MainActivity screen = open(liveIntent(kitchen.getName(), kitchen.getCport(), kitchen.getCparam()));
		TestSupport.waitFor("channel 1", 10000, () -> DeviceManager.findSessionId(screen.deviceInfo, 1) != -1);

		long t = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0);
		MotionEvent up = MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 300, 100, 0);
		assertFalse("a slow fling switches", screen.onFling(down, up, 15, 0));
		assertTrue(screen.onFling(down, up, 2000, 0));

		TestSupport.waitFor("channel 2", 10000, () -> DeviceManager.findSessionId(screen.deviceInfo, 2) != -1);
		String overlay = TestSupport.texts(screen.player.getView());
		assertTrue(overlay, overlay.contains("DEV:客厅摄像头") && overlay.contains("CH:2"));
	}

	/** The extras MainActivity.launchAppliance gives for an appliance's 实时视频 command. */
	private static Intent liveIntent(String name, short cport, String cparam) {
		return new Intent(TestSupport.context(), MainActivity.class).putExtra("cmdname", name + ":实时视频")
				.putExtra("port", cport).putExtra("param", cparam).putExtra("url", "127.0.0.1").putExtra("cmd", "live");
	}

	private MainActivity open(Intent intent) {
		live = Robolectric.buildActivity(MainActivity.class, intent).setup();
		return live.get();
	}

	/** Waits for the thumbnail JPEG to be written whole. */
	private static File thumbnail(MainActivity screen) throws InterruptedException {
		final long[] size = { -1 };
		final File[] file = { null };
		TestSupport.waitFor("the thumbnail", 15000, () -> {
			if (ScreenshotSaver.storageDir == null)
				return false;
			file[0] = new File(ScreenshotSaver.storageDir + screen.deviceInfo.getSnapshotName() + ".jpg");
			long was = size[0];
			size[0] = file[0].length();
			return size[0] > 0 && size[0] == was && decode(file[0]) != null;
		});
		return file[0];
	}

	private static Bitmap decode(File jpeg) {
		try {
			byte[] b = Files.readAllBytes(jpeg.toPath());
			return BitmapFactory.decodeByteArray(b, 0, b.length);
		} catch (IOException e) {
			return null;
		}
	}

	private static int luma(Bitmap b, int x, int y) {
		int c = b.getPixel(x, y);
		return (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
	}
}
