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

import com.lorbemex.decoder.DecoderThread;
import com.lorbemex.decoder.VideoDecoder;
import com.lorbemex.efamily.TestSupport;
import com.lorbemex.efamily.dao.ApplianceRecord;
import com.lorbemex.efamily.dao.DaoCache;
import com.lorbemex.render.NativeGLRenderer;
import com.lorbemex.suv.display.DisplayWindow;
import com.lorbemex.suv.display.ScreenshotSaver;
import com.lorbemex.suv.model.DeviceInfo;
import com.lorbemex.suv.model.PacketBuffer;
import com.lorbemex.suv.net.DeviceManager;
import com.melmevio.p2pclient.FramePacket;

import org.jcodec.codecs.h264.H264Encoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.microedition.khronos.opengles.GL10;

import stub.controller.ControllerStub;
import stub.service.ServiceStub;

/** The live video screen of a 防 appliance, against the recorder and decoder stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class LiveVideoTest {
	ControllerStub controller;
	ServiceStub service;
	ActivityController<MainActivity> live;

	@Before
	public void freshProcess() throws Exception {
		TestSupport.freshProcess();
		// thumbnail waits until this is set again, so a directory left by an earlier test cannot
		// satisfy it.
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
		// Taps the last cell in that room whose first text line is the camera name; the panel then
		// asks for the live screen.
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

		// an audio chunk of the stream is played
		List<byte[]> played = Collections.synchronizedList(new ArrayList<>());
		// The listener records each buffer any AudioTrack writes, so a non-empty list means the
		// chunk reached playback.
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> played.add(data));
		FramePacket audio = new FramePacket();
		audio.frame_type = 2;
		audio.encode_type = 101; // 16-bit PCM, played as it is
		audio.data = new byte[] { 1, 2, 3, 4 };
		screen.player.onFrameInfo(audio);
		TestSupport.waitFor("the sound", 5000, () -> !played.isEmpty());
	}

	@Test
	public void wrongPasswordGetsNoStreamAndShowsUnconnected() throws Exception {
		MainActivity screen = open(liveIntent("厨房摄像头", (short) 1, "CAM001:654321"));

		TestSupport.waitFor("the failure", 10000,
				() -> TestSupport.texts(screen.player.getView()).contains("UNCONNECT"));
		// -1 stands for no device and no session on channel 1.
		assertEquals(-1, screen.deviceInfo.deviceId);
		assertEquals(-1, DeviceManager.findSessionId(screen.deviceInfo, 1));
		assertFalse(screen.player.isConnected());
	}

	@Test
	public void flingConnectsTheNextCamera() throws Exception {
		// 1 is passed as the controller port although nothing listens there.
		service = new ServiceStub(0, 1); // no controller: the screen needs only the appliance rows
		TestSupport.refreshed(TestSupport.activatedUser(service.start()));
		DaoCache.loadHosts();
		// Loads the first host's appliances so the camera's port and parameter can be passed
		// exactly as the panel would pass them.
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
		// The same 200-pixel swipe is ignored at velocity 15 and switches cameras at 2000, so the
		// threshold lies between the two.
		assertFalse("a slow fling switches", screen.onFling(down, up, 15, 0));
		assertTrue(screen.onFling(down, up, 2000, 0));

		TestSupport.waitFor("channel 2", 10000, () -> DeviceManager.findSessionId(screen.deviceInfo, 2) != -1);
		String overlay = TestSupport.texts(screen.player.getView());
		assertTrue(overlay, overlay.contains("DEV:客厅摄像头") && overlay.contains("CH:2"));
	}

	@Test
	public void cameraByAddressKeepsItsHostAndAFlingWithNoOtherCameraIsIgnored() throws Exception {
		// A host:password parameter names the device by address; no database is loaded, so there
		// is no other camera to fling to.
		MainActivity screen = open(liveIntent("门口摄像头", (short) 1, "192.168.1.10:123456"));
		assertEquals("192.168.1.10", screen.deviceInfo.getHost());

		long t = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0);
		MotionEvent up = MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 300, 100, 0);
		assertFalse("no stored camera to switch to", screen.onFling(down, up, 2000, 0));
	}

	@Test
	public void decoderPassesKeyFramesAfterSnapshotsAndThroughABacklog() throws Exception {
		H264Encoder encoder = H264Encoder.createH264Encoder();
		byte[][] h264 = new byte[2][]; // a key frame and the delta frame after it
		for (int i = 0; i < 2; i++) {
			ByteBuffer b = encoder.encodeFrame(Picture.create(352, 288, ColorSpace.YUV420J),
					ByteBuffer.allocate(352 * 288 * 2)).getData();
			b.get(h264[i] = new byte[b.remaining()]);
		}
		new NativeGLRenderer(); // loads the decoder's library, as the live screen's render view does
		List<Long> decoded = Collections.synchronizedList(new ArrayList<>());
		CountDownLatch stall = new CountDownLatch(1);
		// The callback records each pts, and for pts 3 only it blocks on the latch, holding the
		// decoder thread until the test releases it.
		DecoderThread decoder = new DecoderThread((result, pts) -> {
			decoded.add(pts);
			try {
				if (pts == 3)
					stall.await();
			} catch (InterruptedException e) {
			}
			return 0;
		}, TestSupport.context());
		decoder.start();
		decoder.configure(null, 352, 288, VideoDecoder.sizeLimit);
		// The key frame is enqueued again on every poll until pts 0 is reported, since the decoder
		// may not accept frames right after configure.
		TestSupport.waitFor("the decoder", 10000, () -> {
			decoder.enqueueFrame(frame(h264[0], 1, 0));
			return decoded.contains(0L);
		});

		// 31 pending snapshot requests must not stop either key or delta frames from being
		// decoded.
		for (int i = 0; i < 31; i++)
			decoder.requestSnapshot(null);
		decoder.enqueueFrame(frame(h264[0], 1, 1));
		TestSupport.waitFor("a key frame after 31 snapshots", 10000, () -> decoded.contains(1L));
		decoder.enqueueFrame(frame(h264[1], 0, 2));
		TestSupport.waitFor("a delta frame after 31 snapshots", 10000, () -> decoded.contains(2L));

		decoder.enqueueFrame(frame(h264[0], 1, 3)); // its callback holds the decoder
		TestSupport.waitFor("the held decoder", 10000, () -> decoded.contains(3L));
		// While pts 3 is held, 31 delta frames and then a key frame pile up; once released, the
		// key frame must still come through.
		for (int i = 0; i < 31; i++)
			decoder.enqueueFrame(frame(h264[1], 0, 10 + i));
		decoder.enqueueFrame(frame(h264[0], 1, 50));
		stall.countDown();
		TestSupport.waitFor("the key frame after a backlog", 10000, () -> decoded.contains(50L));
		decoder.shutdown();
	}

	@Test
	public void clearMarkerOutlastsSevenQueuedFrames() {
		NativeGLRenderer renderer = new NativeGLRenderer() {
			{
				// Queued from the subclass's initializer, before any draw, so a single onDrawFrame
				// finds the marker behind seven frames.
				enqueueFrame(-1);
				for (int frame = 1; frame <= 7; frame++)
					enqueueFrame(1000000 + frame);
			}
		};
		boolean[] cleared = { false };
		// A dynamic proxy stands in for GL10, answering every call with null and noting whether
		// glClear was among the calls.
		renderer.onDrawFrame((GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
				(proxy, method, args) -> {
					cleared[0] |= method.getName().equals("glClear");
					return null;
				}));
		assertTrue("the clear was lost", cleared[0]);
	}

	@Test
	public void stopOfPlaybackReportsItsResult() throws Exception {
		int[] result = { 0 };
		// Only the stop callback is overridden, to hand its result to the waiting loop.
		DisplayWindow window = new DisplayWindow(TestSupport.context(), 0, null) {
			@Override
			public void onStopPlaybackResponse(int r) {
				result[0] = r;
			}
		};
		// A DeviceInfo that never connected; the wait expects the stop to report -1.
		new DeviceManager(new DeviceInfo(), 1, 1, window).stopPlayback();
		TestSupport.waitFor("the stop result", 10000, () -> result[0] == -1);
	}

	/**
	 * In these tests, flag 1 marks a key frame and 0 a delta frame.
	 */
	private static PacketBuffer frame(byte[] data, int flag, long pts) {
		PacketBuffer b = new PacketBuffer();
		b.setData(data);
		b.setFlag(flag);
		b.setPts(pts);
		return b;
	}

	/** The extras MainActivity.launchAppliance gives for an appliance's 实时视频 command. */
	private static Intent liveIntent(String name, short cport, String cparam) {
		return new Intent(TestSupport.context(), MainActivity.class).putExtra("cmdname", name + ":实时视频")
				.putExtra("port", cport).putExtra("param", cparam).putExtra("url", "127.0.0.1").putExtra("cmd", "live");
	}

	private MainActivity open(Intent intent) {
		// The controller is kept in live so @After can pause, stop and destroy the screen.
		live = Robolectric.buildActivity(MainActivity.class, intent).setup();
		return live.get();
	}

	/** Waits for the thumbnail JPEG to be written whole. */
	private static File thumbnail(MainActivity screen) throws InterruptedException {
		// The file counts as complete once two polls see the same non-zero length and it decodes
		// as a bitmap; the path joins the storage directory directly to the snapshot name.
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
		// Integer form of the 0.299, 0.587 and 0.114 weights: pure white gives 255 and pure red
		// gives 255·299/1000 = 76.
		return (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
	}
}
