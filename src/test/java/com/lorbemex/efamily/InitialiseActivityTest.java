/*
 * Tests automatic login from InitialiseActivity to MainActivity, once through the relay and once
 * directly on a faked Wi-Fi connection, and the recovery path when login fails. wifi makes the
 * shadow ConnectivityManager and WifiManager report a connected Wi-Fi network with the given
 * address. In the failure test the app is set up against one stub, which is then closed, and a
 * manual relay is entered to reach the controller port.
 */
package com.lorbemex.efamily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.EditText;

import com.gartadex.ujet.efamily.R;
import com.lorbemex.efamily.dao.DaoCache;
import com.lorbemex.efamily.dao.HostRecord;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;

import stub.service.ServiceStub;

/** Auto-login to the control panel, through the relay or directly, and the manual relay setup. */
@RunWith(RobolectricTestRunner.class)
public class InitialiseActivityTest {
	@Rule
	public final TestSupport.StandIns standIns = new TestSupport.StandIns();

	static void wifi(String ip) throws Exception {
		Context c = TestSupport.context();
		ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
		Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		WifiInfo info = ShadowWifiInfo.newInstance();
		Shadows.shadowOf(info).setInetAddress(InetAddress.getByName(ip));
		Shadows.shadowOf((WifiManager) c.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
	}

	static void assertShowsRooms(MainActivity main) {
		String texts = TestSupport.texts(main.getWindow().getDecorView());
		assertTrue(texts, texts.contains("客厅"));
		// The room name on screen is not enough on its own; the TCP link must also be up.
		assertTrue(main.tcp.isConnected());
	}

	@Test
	public void autoLoginReachesTheControlPanelThroughTheRelay() throws Exception {
		MainActivity main = TestSupport.startMain(standIns.service.start());
		// Through the relay the intent's isHost extra is false; the default of true makes a
		// missing extra fail as well.
		assertFalse(main.getIntent().getBooleanExtra("isHost", true));
		assertShowsRooms(main);
	}

	@Test
	public void onTheHostsWifiSubnetAutoLoginConnectsDirectly() throws Exception {
		wifi("127.0.0.9");
		MainActivity main = TestSupport.startMain(standIns.service.start());
		// The default is false here, so only an explicit true passes.
		assertTrue(main.getIntent().getBooleanExtra("isHost", false));
		assertShowsRooms(main);
	}

	@Test
	public void afterAFailedLoginAManualRelayIsSavedAndUsed() throws Exception {
		// the host list names a relay where nothing listens, and then the service goes away
		standIns.service = new ServiceStub(0, 1);
		TestSupport.refreshed(TestSupport.activatedUser(standIns.service.start()));
		// Closed after the refresh, so both the relay and the service are unreachable when login
		// starts.
		standIns.service.close();

		Activity init = Robolectric.buildActivity(InitialiseActivity.class).setup().get();
		// The wait allows up to 15 seconds because the login has to fail over the network first.
		TestSupport.waitFor("the failed login", 15000, () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "登录失败".equals(Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // 手动登录
		TestSupport.idle();
		// Peeked, so the same intent can be used when the login result is delivered back at the
		// end.
		Intent toLogin = Shadows.shadowOf(init).peekNextStartedActivityForResult().intent;
		LoginActivity login = (LoginActivity) TestSupport.follow(init);

		login.findViewById(R.id.ok).performClick();
		TestSupport.waitFor("the failed login", 15000, () -> login.mProgress == null
				&& "初始化出错".equals(Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // 手动设置中继
		TestSupport.idle();
		Dialog setup = ShadowDialog.getLatestDialog();
		EditText addr = setup.findViewById(R.id.servaddr);
		EditText port = setup.findViewById(R.id.servport);
		assertEquals("127.0.0.1", addr.getText().toString());
		assertEquals("1", port.getText().toString());
		// Replaces port 1 with TestSupport.controllerPort, the port the saved relay is checked
		// against below.
		port.setText(String.valueOf(TestSupport.controllerPort));
		setup.findViewById(R.id.ok).performClick();

		assertTrue(login.isFinishing());
		String relay = "127.0.0.1:" + TestSupport.controllerPort;
		// The relay is saved on host record 1 in address:port form.
		assertEquals(relay, new HostRecord(DaoCache.getDb(), 1).getRelayServ());

		// Robolectric does not return the result on its own, so the test hands LoginActivity's
		// result code and intent to InitialiseActivity, which then opens MainActivity.
		Shadows.shadowOf(init).receiveResult(toLogin, Shadows.shadowOf(login).getResultCode(),
				Shadows.shadowOf(login).getResultIntent());
		assertEquals(MainActivity.class.getName(), TestSupport.nextStarted(init, 15000).getComponent().getClassName());
	}
}
