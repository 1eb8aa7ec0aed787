/*
 * Exercises MainActivity's control panel against the controller and service stubs held by the
 * TestSupport.StandIns rule. start gets the panel to a settled state with the app's timer stopped,
 * so every later tick is one hand-delivered message 23 run alone and tests can count ticks
 * exactly. The controller stub's log is the record of what crossed the link. mark takes its
 * current size and logSince joins the lines after it, so a test can assert on the requests that
 * one action produced. result builds reply frames that are fed straight to the panel's listener,
 * to reach each host-status branch without the network.
 */
package com.lorbemex.efamily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.ActivityThread;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.gartadex.ujet.efamily.R;
import com.lorbemex.efamily.dao.DaoCache;
import com.lorbemex.efamily.frame.Crc16;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.ByteBuffer;

/** The control panel against the controller and service stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Rule
	public final TestSupport.StandIns standIns = new TestSupport.StandIns();

	/** The control panel once the first room's handshake is answered; ticks are then sent by the test. */
	MainActivity start() throws Exception {
		MainActivity m = TestSupport.startMain(standIns.service.start());
		// The timer is stopped first so no app tick slips in among the test's own; the wait needs
		// both the first room's temperature and no pending timeout, so the handshake answer has
		// been fully handled.
		m.stopTimer();
		TestSupport.waitFor("the first room's values", 10000,
				() -> TestSupport.texts(m.gallery.getSelectedView()).contains("温度：24.0") && !m.isTimeoutSet());
		return m;
	}

	/** The controller stand-in's log lines since the mark. */
	String logSince(int mark) {
		// The list is locked while its tail is copied because the controller stub may be appending
		// lines at the same time.
		synchronized (standIns.log) {
			return String.join("\n", standIns.log.subList(mark, standIns.log.size()));
		}
	}

	int mark() {
		return standIns.log.size();
	}

	static int count(String s, String what) {
		// what is a regular expression, and the limit -1 keeps trailing empty pieces, so a match
		// at the very end still counts: "a,b," split on "," gives 3 pieces, which is a count of 2.
		return s.split(what, -1).length - 1;
	}

	/** The message RefreshTimerTask sends each second, handled alone (answers on their way wait). */
	static void tick(MainActivity m) {
		// Putting the message at the front and running one task handles just this tick; answers
		// already queued stay unhandled, so each tick's effect is seen alone.
		m.handler.sendMessageAtFrontOfQueue(Message.obtain(m.handler, 23));
		Shadows.shadowOf(Looper.getMainLooper()).runOneTask();
	}

	/** Taps the grid cell of this appliance's command. */
	static void tapCommand(MainActivity m, String appliance, String command) {
		for (int i = 0; i < m.gridView.getCount(); i++) {
			CommandItem c = (CommandItem) m.gridView.getItemAtPosition(i);
			// Cells without a command are skipped; the cell is scrolled to and the looper idled so
			// its view exists, and getChildAt is relative to the first visible cell, so i 9 with 6
			// first visible is child 3.
			if (c.command != null && c.device.getName().equals(appliance) && c.command.name.equals(command)) {
				m.gridView.setSelection(i);
				TestSupport.idle();
				View v = m.gridView.getChildAt(i - m.gridView.getFirstVisiblePosition());
				// The cell's texts are checked before the click, so a tap never lands on a
				// recycled view showing another command.
				assertEquals(appliance + "\n" + command + "\n", TestSupport.texts(v));
				m.gridView.performItemClick(v, i, i);
				return;
			}
		}
		throw new AssertionError("no cell " + appliance + " " + command + " in " + TestSupport.texts(m.gridView));
	}

	View spinner(MainActivity m) {
		// The op_progress spinner of the selected room is visible while a request is pending and
		// is used as the busy sign throughout.
		return m.gallery.getSelectedView().findViewById(R.id.op_progress);
	}

	@Test
	public void roomsShowValuesAndRefreshOnTapAndEvery120Ticks() throws Exception {
		MainActivity m = start();
		String room = TestSupport.texts(m.gallery.getSelectedView());
		assertTrue(room, room.startsWith("客厅\n时间："));
		assertTrue(room, room.contains("温度：24.0\n照度：300.0\n红外：YES"));
		ViewGroup dots = (ViewGroup) m.indicator.getView();
		// Three rooms give three indicator dots; the first two have different drawables, dot_n
		// then dot.
		assertEquals(3, dots.getChildCount());
		assertEquals(R.drawable.dot_n,
				Shadows.shadowOf(((ImageView) dots.getChildAt(0)).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.dot,
				Shadows.shadowOf(((ImageView) dots.getChildAt(1)).getBackground()).getCreatedFromResId());

		m.gallery.performItemClick(m.gallery.getSelectedView(), 0, 0);
		// Tapping the current room asks again, and the stub's next answer carries 25.0.
		TestSupport.waitFor("the values after a tap", 10000,
				() -> TestSupport.texts(m.gallery.getSelectedView()).contains("温度：25.0") && !m.isTimeoutSet());

		int mark = mark();
		// After that answer, 120 ticks leave the spinner hidden and the 121st starts a refresh,
		// seen as exactly one handshake for fenji 1 since the mark.
		for (int i = 0; i < 120; i++)
			tick(m);
		assertEquals(View.INVISIBLE, spinner(m).getVisibility());
		tick(m);
		assertEquals(View.VISIBLE, spinner(m).getVisibility());
		TestSupport.waitFor("the values after 120 ticks", 10000,
				() -> TestSupport.texts(m.gallery.getSelectedView()).contains("温度：26.0") && !m.isTimeoutSet());
		assertEquals(1, count(logSince(mark), "controller: handshake token=88886666 host=1 fenji=1"));

		// Reloading from the database shows the answers were stored, the second room's humidity
		// and illuminance included.
		DaoCache.reloadForHost(m.h.getRowId());
		assertEquals(26f, DaoCache.findRoomByFenji(1).getTemp(), 0);
		assertEquals(122f, DaoCache.findRoomByFenji(2).getIlluminance(), 0);
		assertEquals(62f, DaoCache.findRoomByFenji(2).getHumidity(), 0);
	}

	@Test
	public void gridTapSendsTheCommandAndABusyHostShowsItsToast() throws Exception {
		MainActivity m = start();
		int mark = mark();
		tapCommand(m, "客厅灯", "开灯");
		assertEquals(View.VISIBLE, spinner(m).getVisibility());
		TestSupport.waitFor("the command's answer", 10000, () -> spinner(m).getVisibility() == View.INVISIBLE);
		assertTrue(logSince(mark), logSince(mark).contains(
				"controller: command host=1 fenji=1 token=88886666 ctype=R cport=1 cparam=0 cmd=0101"));
		// A normal answer to a command shows no toast.
		assertNull(ShadowToast.getLatestToast());

		m.gallery.setSelection(2);
		// The wait is on m.r, the panel's current room, so the kitchen command is not tapped
		// before the selection has taken effect; its command gets the busy reply.
		TestSupport.waitFor("the kitchen", 10000, () -> m.r.getName().equals("厨房"));
		tapCommand(m, "厨房灯", "开灯");
		TestSupport.waitFor("the busy toast", 10000, () -> ShadowToast.getLatestToast() != null);
		assertEquals("主机忙,请稍候重试", ShadowToast.getTextOfLatestToast());
		assertEquals(View.INVISIBLE, spinner(m).getVisibility());
		assertTrue(logSince(mark), logSince(mark).contains("controller: command host=1 fenji=3"));
	}

	@Test
	public void anUnansweredRequestTimesOutAfterTheTimeoutSetting() throws Exception {
		MainActivity m = start();
		// A setting that is not a number is rewritten as 5 (seconds, that is ticks).
		PreferenceManager.getDefaultSharedPreferences(m).edit().putString("timeout", "abc").commit();
		tapCommand(m, "客厅灯", "开灯");
		assertEquals("5", PreferenceManager.getDefaultSharedPreferences(m).getString("timeout", null));
		// The checks come before each tick, so ticks 1 to 4 leave the request pending and tick 5
		// ends it with the timeout toast.
		for (int i = 1; i <= 5; i++) {
			assertNull(ShadowToast.getLatestToast());
			assertEquals(View.VISIBLE, spinner(m).getVisibility());
			tick(m);
		}
		assertEquals("超时", ShadowToast.getTextOfLatestToast());
		assertEquals(View.INVISIBLE, spinner(m).getVisibility());
	}

	/** A reply frame as the controller would send it: 'm' with this status. */
	static byte[] result(int status) {
		// Twelve bytes: 0x7e, 'm', the length 12 as a short, the status as an int, the bytes 0 and
		// 0x10, then the Crc16 checksum of the first 10 bytes in the last two, big-endian as
		// ByteBuffer writes by default.
		ByteBuffer b = ByteBuffer.allocate(12).put((byte) 0x7e).put((byte) 'm').putShort((short) 12).putInt(status)
				.put((byte) 0).put((byte) 0x10);
		return b.putShort(new Crc16().checksum(b.array(), 0, 10)).array();
	}

	@Test
	public void hostStatusesShowTheirDialogsAndToasts() throws Exception {
		MainActivity m = start();
		// onData is called on the test thread with the frame's length; idling the looper lets the
		// toast or dialog it caused appear.
		m.listener.onData(result(102), 12);
		TestSupport.idle();
		assertEquals("处理失败，请检查分机状态", ShadowToast.getTextOfLatestToast());

		m.listener.onData(result(-1), 12);
		TestSupport.idle();
		assertEquals("主机未登录中继，请稍候再试",
				Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// While the last result is negative, the ticks send no periodic refresh.
		for (int i = 0; i < 121; i++)
			tick(m);
		assertFalse(m.isTimeoutSet());

		m.listener.onData(result(-2), 12);
		TestSupport.idle();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("主机已被占用，请退出客户端", Shadows.shadowOf(d).getMessage().toString());
		assertFalse(m.isFinishing());
		// Only the positive button of the dialog for status -2 finishes the panel; showing the
		// dialog alone does not.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
		assertTrue(m.isFinishing());
	}

	@Test
	public void menuTogglesTheFullScreenGridAndBackLeavesItThenAsksToExit() throws Exception {
		MainActivity m = start();
		// Whatever dialog is latest before the menu, such as an update dialog, is kept so the test
		// can prove the first back shows no new one.
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		// Runs item 0 of the options panel, which switches the grid to full screen and hides the
		// gallery.
		m.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, 0, 0);
		TestSupport.idle();
		assertTrue(m.gridView.isShown());
		assertFalse(m.gallery.isShown());

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back puts the grid back under LinearLayoutMain with the gallery shown and is
		// consumed; only the second back asks to exit.
		assertTrue(m.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertTrue(m.gallery.isShown());
		assertSame(m.findViewById(R.id.LinearLayoutMain), m.gridView.getParent());
		assertTrue(m.gridView.isShown());
		assertSame(update, ShadowAlertDialog.getLatestAlertDialog());

		assertTrue(m.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否退出", Shadows.shadowOf(d).getTitle().toString());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
		assertTrue(m.isFinishing());
	}

	@Test
	public void the300thTickWhilePausedExitsAndResumingStartsTheCountAgain() throws Exception {
		MainActivity m = start();
		Instrumentation android = ActivityThread.currentActivityThread().getInstrumentation();
		// Pause, 200 ticks, resume and one tick, then pause again: 299 more ticks do not exit but
		// the 300th does, so the resume reset the count; had it not, 200 + 100 ticks would already
		// have exited.
		android.callActivityOnPause(m);
		for (int i = 0; i < 200; i++)
			tick(m);
		android.callActivityOnResume(m);
		tick(m);
		android.callActivityOnPause(m);
		for (int i = 0; i < 299; i++)
			tick(m);
		assertFalse(m.isFinishing());
		tick(m);
		assertTrue(m.isFinishing());
		assertEquals("长时间无操作，万里手自动退出", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aRoomTapWhileBusySendsNothing() throws Exception {
		MainActivity m = start();
		int mark = mark();
		tapCommand(m, "客厅灯", "开灯");
		// The room tap comes while the command is still pending; the handshake count below shows
		// it sent nothing.
		m.gallery.performItemClick(m.gallery.getSelectedView(), 0, 0);
		TestSupport.waitFor("the command's answer", 10000, () -> !m.isTimeoutSet());
		// The controller logs the requests of one link in order, so anything sent between shows
		// before the next command.
		tapCommand(m, "客厅灯", "关灯");
		TestSupport.waitFor("the next command", 10000, () -> logSince(mark).contains("cmd=0100"));
		assertEquals(logSince(mark), 0, count(logSince(mark), "controller: handshake"));
	}
}
