/*
 * Drives the login screen under Robolectric against a ServiceStub that is started fresh for each
 * test. start resets the process through TestSupport.freshProcess and then starts the stub. Each
 * test hands the stub's returned port to an activated user before the screen is reached, and stop
 * closes the stub. Tests reach LoginActivity the way the app does, through InitialiseActivity, or
 * build it directly. They then check the DaoCache tables, the result code or extra, and the
 * command files a refresh leaves in the files dir.
 */
package com.lorbemex.efamily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.gartadex.ujet.efamily.R;
import com.lorbemex.efamily.dao.ApplianceRecord;
import com.lorbemex.efamily.dao.DaoCache;
import com.lorbemex.efamily.dao.HostRecord;
import com.lorbemex.efamily.dao.RoomRecord;
import com.lorbemex.efamily.dao.UserRecord;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import stub.service.ServiceStub;

/** The login screen against the service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	static final int CPORT = 20001;
	ServiceStub service;
	int port;

	@Before
	public void start() throws Exception {
		TestSupport.freshProcess();
		service = new ServiceStub(0, CPORT);
		// The port start returns, not a fixed one, is what activatedUser is given, so every test
		// talks to its own stub.
		port = service.start();
	}

	@After
	public void stop() {
		service.close();
	}

	/** As the app gets there: an activated user with no hosts yet is sent to the login screen. */
	static LoginActivity loginScreen() throws Exception {
		// follow yields the activity InitialiseActivity went on to; the cast throws unless the
		// prepared user leads to LoginActivity, so callers set up an activated user first.
		return (LoginActivity) TestSupport.follow(Robolectric.buildActivity(InitialiseActivity.class).setup().get());
	}

	@Test
	public void loginWithRefreshFillsHostsRoomsAppliancesAndCommandFiles() throws Exception {
		TestSupport.activatedUser(port);
		LoginActivity login = loginScreen();
		CheckBox refresh = login.findViewById(R.id.ck_refresh);
		// A checked but disabled refresh box means this first login cannot skip the refresh; the
		// account field is already filled from the activated user.
		assertTrue(refresh.isChecked());
		assertFalse(refresh.isEnabled());
		assertEquals("test", login.acc_ed.getText().toString());

		login.findViewById(R.id.ok).performClick();
		// The login and refresh run off the test thread, so the test polls isFinishing for up to
		// 20 seconds instead of idling the looper once.
		TestSupport.waitFor("the refresh", 20000, login::isFinishing);
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(login).getResultCode());

		assertEquals(1, DaoCache.getHosts().size());
		HostRecord host = DaoCache.getHosts().get(0);
		assertEquals("我的家", host.getName());
		assertEquals("127.0.0.1:" + CPORT, host.getRelayServ());
		// reloadForHost has to succeed before getRooms and getAppliances hold this host's rows;
		// the room names are joined with a trailing space, hence the space at the end of the
		// expected string.
		assertTrue(DaoCache.reloadForHost(host.getRowId()));
		StringBuilder rooms = new StringBuilder();
		for (RoomRecord r : DaoCache.getRooms())
			rooms.append(r.getName()).append(' ');
		assertEquals("客厅 卧室 厨房 ", rooms.toString());
		assertEquals(7, DaoCache.getAppliances().size());
		// Each appliance needs its row id plus ".cf" as a file in the files dir and a config in
		// the cache; the name is the assertion message, so a failure names the appliance.
		for (ApplianceRecord a : DaoCache.getAppliances()) {
			assertTrue(new File(login.getFilesDir(), a.getRowId() + ".cf").isFile());
			assertNotNull(a.getName(), DaoCache.getConfig(a.getRowId()));
		}
	}

	@Test
	public void aWrongPasswordShowsTheServicesMessage() throws Exception {
		UserRecord user = TestSupport.activatedUser(port);
		// Only the stored password is changed after activation, so the refusal comes from the
		// service's own answer to this login.
		user.setPw("654321");
		user.save(DaoCache.getDb());
		LoginActivity login = loginScreen();

		login.findViewById(R.id.ok).performClick();
		// Both conditions are needed: the progress dialog has to be gone (mProgress null) as well
		// as a dialog present, so the dialog read below is the refusal and not an earlier one.
		TestSupport.waitFor("the refusal", 10000, () -> login.mProgress == null && ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("登录失败", Shadows.shadowOf(d).getTitle().toString());
		assertEquals("登录失败:用户名或密码错误", Shadows.shadowOf(d).getMessage().toString());
		// A refused login leaves the screen open and stores no host.
		assertFalse(login.isFinishing());
		assertEquals(0, DaoCache.getHosts().size());
	}

	@Test
	public void withoutRememberTheScreenWaitsForTheLogin() throws Exception {
		TestSupport.activatedUser(port);
		LoginActivity login = loginScreen();
		login.findViewById(R.id.ck_auto).performClick();
		// Right after OK the screen is still open; it finishes only once the refresh ends, checked
		// by the wait below.
		login.findViewById(R.id.ok).performClick();
		assertFalse(login.isFinishing());
		TestSupport.waitFor("the refresh", 20000, login::isFinishing);
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(login).getResultCode());
	}

	@Test
	public void thePasswordStaysOutOfTheRequestLines() throws Exception {
		UserRecord user = TestSupport.activatedUser(port);
		ByteArrayOutputStream seen = new ByteArrayOutputStream();
		PrintStream err = System.err;
		// The request lines are read from System.err, so it is swapped for a UTF-8 buffer and put
		// back in finally even when the wait fails.
		System.setErr(new PrintStream(seen, true, "UTF-8"));
		// A one-element array lets the anonymous handler record the last message code for the
		// waiting lambda.
		final int[] last = { 0 };
		try {
			TestSupport.refreshed(user);
			new NetService(TestSupport.context(), new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					last[0] = msg.what;
				}
			}, user.getServAddr()).startLogin(user);
			// NetService is driven directly, without the screen; the wait ends when the handler's
			// last message code is 21.
			TestSupport.waitFor("the login", 10000, () -> last[0] == 21);
		} finally {
			System.setErr(err);
		}
		String lines = seen.toString("UTF-8");
		// The host request line has to appear while no line names the password field; the whole
		// capture is the failure message.
		assertTrue(lines, lines.contains("method=getzhuji"));
		assertFalse(lines, lines.contains("passwd"));
	}

	@Test
	public void directHostModeOnWifiReturnsTheChosenHost() throws Exception {
		TestSupport.refreshed(TestSupport.activatedUser(port));
		// not on Wi-Fi: the mode is not offered
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals(View.GONE, login.findViewById(R.id.ck_inter).getVisibility());

		ConnectivityManager cm = (ConnectivityManager) TestSupport.context().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The ConnectivityManager shadow now reports a connected Wi-Fi network; only activities
		// built after this see it, hence the second build.
		Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		CheckBox inter = login.findViewById(R.id.ck_inter);
		assertTrue(inter.isShown());
		// Checking ck_inter fills the fields from the cached host: address and port from its relay
		// address, its name as the account, and the address label switches to the zhujiaddr
		// string.
		inter.performClick();
		assertEquals("127.0.0.1", login.serv_ed.getText().toString());
		assertEquals(String.valueOf(CPORT), login.port_ed.getText().toString());
		assertEquals("我的家", login.acc_ed.getText().toString());
		assertEquals("88886666", login.pass_ed.getText().toString());
		assertEquals(login.getString(R.string.zhujiaddr), ((TextView) login.findViewById(R.id.addrtype)).getText().toString());

		// Port 40000 is refused with a toast and the screen stays open; 20002 is accepted, so the
		// screen finishes with RESULT_OK, the host's row id comes back as the zjid extra, and its
		// record now holds the new port.
		login.port_ed.setText("40000");
		login.findViewById(R.id.ok).performClick();
		assertEquals("端口无效！", ShadowToast.getTextOfLatestToast());
		login.port_ed.setText("20002");
		login.findViewById(R.id.ok).performClick();
		assertTrue(login.isFinishing());
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(login).getResultCode());
		long zjid = Shadows.shadowOf(login).getResultIntent().getLongExtra("zjid", -1);
		assertEquals(1, zjid);
		assertEquals(20002, new HostRecord(DaoCache.getDb(), zjid).getPort());
	}
}
