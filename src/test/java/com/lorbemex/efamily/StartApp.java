package com.lorbemex.efamily;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import stub.controller.ControllerStub;
import stub.service.ServiceStub;

/**
 * The README's start: runs the app in its host (Robolectric) as Android would launch it, with the
 * stand-ins of stubs/ that its first screens talk to, and no clicks. It prints the front screen's
 * texts and writes its picture to target/start.png. Not a test: surefire runs it only when named.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		ControllerStub controller = TestSupport.startController();
		ServiceStub service = new ServiceStub(0, TestSupport.controllerPort);
		TestSupport.serverAt(service.start());

		Activity front = Robolectric.buildActivity(InitialiseActivity.class).setup().get();
		// Fifty rounds of 100 ms give background threads about five seconds to answer; when follow
		// returns null, the current screen stays in front.
		for (int i = 0; i < 50; i++) {
			Thread.sleep(100);
			TestSupport.idle();
			Activity next = TestSupport.follow(front);
			if (next != null)
				front = next;
		}

		View screen = front.getWindow().getDecorView();
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing())
			screen = dialog.getWindow().getDecorView();
		// A view that was never measured reports 0 by 0, and createBitmap rejects a zero size, so
		// each side is at least 1.
		Bitmap picture = Bitmap.createBitmap(Math.max(screen.getWidth(), 1), Math.max(screen.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		File png = new File("target/start.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}

		System.out.println("front: " + front.getClass().getName());
		System.out.print(TestSupport.texts(screen));
		System.out.println("picture: " + png.getAbsolutePath());
		service.close();
		controller.close();
	}
}
