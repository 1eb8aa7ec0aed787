package com.lorbemex.efamily;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsSpinner;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.gartadex.ujet.efamily.R;
import com.lorbemex.efamily.dao.AppConfig;
import com.lorbemex.efamily.dao.DaoCache;
import com.lorbemex.efamily.dao.UserRecord;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import stub.controller.ControllerStub;
import stub.service.ServiceStub;

/**
 * Shared test plumbing: Robolectric keeps one class loader for all tests, so the app's
 * process-wide statics are cleared before each test; and the app's own activity hand-offs are
 * followed the way Android would start them.
 */
public final class TestSupport {
	private TestSupport() {
	}

	/** Clears the app's process-wide state, as a fresh process start would. */
	public static void freshProcess() throws Exception {
		// Fields are named by string, so renaming one makes this throw NoSuchFieldException
		// instead of silently leaving stale state.
		reset("com.lorbemex.efamily.dao.AppConfig", "prefs", "storageDir");
		reset("com.lorbemex.efamily.dao.DaoCache", "db", "currentUser", "hosts", "rooms", "appliances",
				"configFiles", "dbPath");
		reset("com.lorbemex.efamily.dao.UserRecord", "loggedIn");
		reset("com.lorbemex.efamily.dao.Scene", "scenes", "rootDir");
		reset("com.lorbemex.efamily.InitialiseActivity", "connection");
		reset("com.lorbemex.efamily.DeviceInfo", "instance");
	}

	/**
	 * Collections and maps are emptied in place, so references to them held elsewhere stay valid;
	 * booleans become false and other object fields null, while other primitive fields are left
	 * unchanged.
	 */
	static void reset(String className, String... names) throws Exception {
		Class<?> c = Class.forName(className);
		for (String n : names) {
			Field f = c.getDeclaredField(n);
			f.setAccessible(true);
			Object v = f.get(null);
			if (v instanceof Collection) {
				((Collection<?>) v).clear();
			} else if (v instanceof Map) {
				((Map<?, ?>) v).clear();
			} else if (f.getType() == boolean.class) {
				f.setBoolean(null, false);
			} else if (!f.getType().isPrimitive()) {
				f.set(null, null);
			}
		}
	}

	public static int controllerPort;

	/**
	 * A test's stand-ins in a fresh process: the controller runs, the service is made but not
	 * started. log keeps the lines the controller stand-in writes to stdout.
	 */
	public static class StandIns extends ExternalResource {
		public ControllerStub controller;
		public ServiceStub service;
		/**
		 * Synchronized because lines are added by whichever thread prints and read by the test
		 * through logged.
		 */
		public final List<String> log = Collections.synchronizedList(new ArrayList<>());
		PrintStream out;

		@Override
		protected void before() throws Throwable {
			freshProcess();
			controller = startController();
			service = new ServiceStub(0, controllerPort);
			out = System.out;
			System.setOut(new PrintStream(new OutputStream() {
				final ByteArrayOutputStream line = new ByteArrayOutputStream();

				@Override
				public synchronized void write(int b) {
					out.write(b);
					if (b != '\n') {
						line.write(b);
						return;
					}
					String s = line.toString(StandardCharsets.UTF_8);
					if (s.startsWith("controller:"))
						log.add(s);
					line.reset();
				}
			}, true, StandardCharsets.UTF_8));
		}

		@Override
		protected void after() {
			System.setOut(out);
			// Stops the timer of the panel that startMain left, so no tick reaches the statics of
			// the next test.
			if (started != null)
				started.stopTimer();
			started = null;
			controller.close();
			service.close();
		}

		/** The log lines that match regex, so far. */
		public List<String> logged(String regex) {
			// Streaming a synchronized list needs its own lock held; otherwise a concurrent add
			// can break the iteration.
			synchronized (log) {
				return log.stream().filter(l -> l.matches(regex)).collect(Collectors.toList());
			}
		}
	}

	/**
	 * Starts the home-controller stand-in on a free port that fits the short the app keeps a
	 * host's port in.
	 */
	public static ControllerStub startController() throws Exception {
		// Picks ports from 20000 to 31999, all below 32767, so they fit a short, and retries on
		// IOException; on the 22nd failure the last error is thrown.
		java.util.Random random = new java.util.Random();
		for (int tries = 0;; tries++) {
			ControllerStub c = new ControllerStub(20000 + random.nextInt(12000),
					new java.io.File("stubs/data/controller.txt"));
			try {
				controllerPort = c.start();
				return c;
			} catch (java.io.IOException e) {
				if (tries > 20)
					throw e;
			}
		}
	}

	/**
	 * The state an earlier activation leaves (the licence check is not passed here): user "test"
	 * of the service stand-in, activated with auto-login, both server settings pointing at it.
	 */
	public static UserRecord activatedUser(int servicePort) {
		AppConfig config = new AppConfig(context());
		DaoCache.initDb(context());
		serverAt(servicePort);
		UserRecord user = DaoCache.loadUser("test");
		user.setName("test");
		user.setPw("123456");
		user.setServAddr("127.0.0.1:" + servicePort);
		user.setSn("SN-TEST");
		user.markLoggedIn();
		user.setAutoLogin(true);
		user.save(DaoCache.getDb());
		config.setUserName("test");
		return user;
	}

	/** As after a login with refresh: the app's own SyncThread fills the database and .cf files. */
	public static void refreshed(UserRecord user) throws InterruptedException {
		// A one-element array lets the handler, an inner class, pass the last message's what to
		// the waiting lambda.
		final int[] last = { 0 };
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				last[0] = msg.what;
			}
		};
		new NetService(context(), handler, user.getServAddr()).startRefresh(user);
		// Waits until what is 21, 20 or 23; only 21 passes, and the others fail with their number
		// in the message.
		waitFor("refresh", 20000, () -> last[0] == 21 || last[0] == 20 || last[0] == 23);
		if (last[0] != 21)
			throw new AssertionError("refresh failed: " + last[0]);
		DaoCache.initDb(context());
	}

	/**
	 * From a refreshed, activated user: InitialiseActivity logs in, connects to the host and
	 * hands over to the control panel, which is returned.
	 */
	public static MainActivity startMain(int servicePort) throws Exception {
		refreshed(activatedUser(servicePort));
		Activity init = Robolectric.buildActivity(InitialiseActivity.class).setup().get();
		// Builds the panel from the intent that InitialiseActivity asked for, and keeps it in
		// started so StandIns.after can stop its timer.
		return started = Robolectric.buildActivity(MainActivity.class, nextStarted(init, 20000)).setup().get();
	}

	/** The control panel that startMain gave; StandIns stops its timer, so no tick reaches a later test. */
	static MainActivity started;

	/** Waits for the activity that from asks for next; returns its intent. */
	public static Intent nextStarted(Activity from, long timeoutMs) throws InterruptedException {
		final Intent[] next = { null };
		// The assignment inside the condition keeps the intent that ended the wait;
		// getNextStartedActivity takes it off the shadow's queue, so it is seen only once.
		waitFor("the next activity", timeoutMs,
				() -> (next[0] = Shadows.shadowOf(from).getNextStartedActivity()) != null);
		return next[0];
	}

	public static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Points the app's "ServerAddress" setting at a stand-in on this machine. */
	public static void serverAt(int port) {
		// Mode 0 is MODE_PRIVATE; commit writes synchronously, so an activity built next reads the
		// new address.
		context().getSharedPreferences("configfile", 0).edit()
				.putString("ServerAddress", "127.0.0.1:" + port).commit();
	}

	public static void idle() {
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Runs the main looper until cond holds, or fails after timeoutMs; other threads (network,
	 * timers) go on meanwhile.
	 */
	public static void waitFor(String what, long timeoutMs, java.util.function.BooleanSupplier cond)
			throws InterruptedException {
		// The condition is checked after each idle, so work posted to the main looper can make it
		// true, and the 20 ms sleep lets other threads make progress between rounds.
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			idle();
			if (cond.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for " + what);
			Thread.sleep(20);
		}
	}

	/** Starts the activity that from asked for last, as Android would, or returns null. */
	@SuppressWarnings("unchecked")
	public static Activity follow(Activity from) throws ClassNotFoundException {
		Intent next = Shadows.shadowOf(from).getNextStartedActivity();
		// Both no intent and an intent with no component give null.
		if (next == null || next.getComponent() == null)
			return null;
		Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
		// Passing the intent to buildActivity gives the new activity the extras it would get when
		// started by Android.
		return Robolectric.buildActivity(c, next).setup().get();
	}

	/** Selects the item that shows this text. */
	public static void select(AbsSpinner s, String text) {
		// Every matching item is selected in turn, so with duplicates the last one wins; if
		// nothing matched, the assertion after idling fails.
		for (int i = 0; i < s.getCount(); i++)
			if (text.equals(String.valueOf(s.getItemAtPosition(i))))
				s.setSelection(i);
		idle();
		assertEquals(text, String.valueOf(s.getSelectedItem()));
	}

	/** Shows the room on the control panel and taps the last grid cell whose texts pass the test. */
	public static void tapCell(Activity panel, String room, Predicate<String> cellTexts) {
		select(panel.findViewById(R.id.rooms), room);
		GridView grid = (GridView) ((ViewGroup) panel.findViewById(R.id.LinearLayoutMain)).getChildAt(0);
		int cell = -1;
		// Each cell view is made fresh from the adapter rather than taken from the laid-out grid,
		// so cells off screen are tested too, and a later match replaces an earlier one.
		for (int i = 0; i < grid.getCount(); i++)
			if (cellTexts.test(texts(grid.getAdapter().getView(i, null, grid))))
				cell = i;
		if (cell < 0)
			throw new AssertionError("no such cell in " + room + ":\n" + texts(grid));
		grid.performItemClick(grid.getAdapter().getView(cell, null, grid), cell, cell);
	}

	/** A row as the screen's own layout pass left it. */
	public static View row(ListView list, int i) {
		// Idling first lets a pending layout pass create the rows; getChildAt counts rows on
		// screen, not adapter positions.
		idle();
		return list.getChildAt(i);
	}

	/** All the texts a view tree shows, one per line. */
	public static String texts(View v) {
		StringBuilder b = new StringBuilder();
		collect(v, b);
		return b.toString();
	}

	private static void collect(View v, StringBuilder b) {
		// A view that is not VISIBLE skips its whole subtree, and an empty text adds no line.
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			b.append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), b);
	}
}
