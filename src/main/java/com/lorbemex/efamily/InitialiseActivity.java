/*
 * Startup screen that decides how to reach the home host and then hands off to MainActivity.
 * onCreate checks the saved account. With no account it launches activation; with a logged-in,
 * auto-login user and known hosts it starts a NetService login; otherwise it asks for login or
 * activation. A connection goes either straight to a stored host over TCP or to that host's relay.
 * Both paths share one static TcpClient and a one-second Timer that runs CountTask while the
 * progress bar shows. index names the host being tried and is passed to MainActivity along with
 * isHost.
 */
package com.lorbemex.efamily;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.gartadex.net.Listener;
import com.gartadex.net.TcpClient;
import com.gartadex.bluetooth.BluetoothManager;
import com.gartadex.ujet.efamily.R;
import com.lorbemex.efamily.dao.AppConfig;
import com.lorbemex.efamily.dao.DaoCache;
import com.lorbemex.efamily.dao.HostRecord;
import com.lorbemex.efamily.dao.UserRecord;

import java.util.Timer;
import java.util.TimerTask;

public class InitialiseActivity extends Activity {
    Handler handler = new InitHandler(this);
    AppConfig settings;

    /**
     * Position in DaoCache.getHosts() of the host being tried; connectToHost advances it and
     * connectRelay reads it.
     */
    int index = 0;
    /**
     * Reset to 0 each time startTimer schedules a new CountTask.
     */
    int elapsed;
    /**
     * Device name passed to discover once the Bluetooth enable request returns OK.
     */
    String deviceName = "HC-07";
    BluetoothManager bluetooth;
    boolean isHost;

    /**
     * Static, so one connection outlives a single activity instance; each new attempt aborts the
     * previous one first.
     */
    static TcpClient connection;

    TextView promptView;
    Timer timer;

    /**
     * Passes the chosen host index and the connection kind so MainActivity uses the same host.
     * finish removes this screen from the back stack.
     */
    void startMainActivity() {
        Intent i = new Intent(this, MainActivity.class);
        i.putExtra("index", index);
        i.putExtra("isHost", isHost);
        startActivity(i);
        finish();
    }

    void startLogin(UserRecord user) {
        // Login goes to the user's own server address rather than the one in AppConfig.
        NetService loginTask = new NetService(this, handler, user.getServAddr());
        loginTask.startLogin(user);
        startTimer();
    }

    void connectToHost(HostRecord record) {
        // A null record means try the next host. index advances, and past the last host it wraps
        // to 0 and returns without connecting. Example with 3 hosts and index 2: index becomes 3,
        // is reset to 0, and nothing is attempted.
        if (record == null) {
            index++;
            if (index >= DaoCache.getHosts().size()) {
                index = 0;
                return;
            }

            record = DaoCache.getHosts().get(index);
        }

        promptView.setText("尝试连接主机...");
        if (connection != null)
            connection.abort();

        // true for a direct host connection and false for a relay connection, as connectRelay sets.
        isHost = true;
        connection = new TcpClient(record.getAddr(), record.getPort());
        // connectRelay uses the same listener, so results from either path arrive at one
        // ConnectionListener.
        connection.reconnect(connectionListener);
        startTimer();
    }

    Listener connectionListener = new ConnectionListener(this);

    /**
     * Sends the state as what and the text as obj to handler instead of updating views directly.
     */
    void showProgress(String msg, int state) {
        Log.e("Init", "progress: " + state + ":" + msg);
        Message message = Message.obtain(handler);
        message.obj = msg;
        message.what = state;
        message.sendToTarget();
    }

    void connectRelay() {
        if (connection != null)
            connection.abort();

        isHost = false;

        promptView.setText("尝试连接中继...");
        // No host at the current index, for example with an empty host list, only shows a toast,
        // and no timer starts.
        if (index >= DaoCache.getHosts().size()) {
            Toast.makeText(this, "无主机信息，请重新登录", Toast.LENGTH_LONG).show();
        } else {
            HostRecord host = DaoCache.getHosts().get(index);
            // The relay is stored as host:port; the port part is parsed to an int for the client.
            String[] hosts = host.getRelayServ().split(":");
            String hostName = hosts[0];
            String port = hosts[1];

            connection = new TcpClient(hostName, Integer.valueOf(port));
            connection.reconnect(connectionListener);
            startTimer();

            Log.e("Init", "链接中继..." + hostName + ":" + port);
        }
    }

    void autoConnect() {
        ConnectivityManager connectivityMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityMgr.getActiveNetworkInfo();

        // Without an active, connected network, the screen closes at once.
        if (info == null || !info.isConnected()) {
            Toast.makeText(this, "本软件需要有效的网络连接，请确认数据连接有效", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        DaoCache.initDb(this);

        HostRecord selected = null;
        boolean hasMatch = false;

        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            int ipAddress = wifiInfo.getIpAddress();
            String ip = (ipAddress & 0xFF) + "." + ((ipAddress >> 8) & 0xFF) + "." + ((ipAddress >> 16) & 0xFF);

            // Prefer a host on the same local subnet as the Wi-Fi address.
            for (index = DaoCache.getHosts().size() - 1; index >= 0; index--) {
                selected = DaoCache.getHosts().get(index);
                if (selected.getAddr().startsWith(ip + ".")) {
                    hasMatch = true;
                    break;
                }
            }
        }

        if (hasMatch) {
            connectToHost(selected);
        } else {
            index = 0;
            connectRelay();
        }
    }

    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
        }

        TextView textView = (TextView) findViewById(R.id.count);
        textView.setText("");

        findViewById(R.id.progressBar1).setVisibility(View.INVISIBLE);
    }

    public void startTimer() {
        // Cancelling the previous timer keeps only one CountTask running.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();

        TimerTask task = new CountTask(this);
        // First tick after one second, then one every second.
        timer.schedule(task, 1000, 1000);
        elapsed = 0;
        findViewById(R.id.progressBar1).setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 2 is the Bluetooth enable prompt; other requests, such as 0 and 3 from onCreate,
        // take the branches below.
        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                setTitle("蓝牙已开启，可以连接设备!");
                bluetooth.discover(deviceName);
            } else {
                Toast.makeText(this, "蓝牙未打开，请开启蓝牙设备", Toast.LENGTH_LONG)
                        .show();
            }
            super.onActivityResult(requestCode, resultCode, data);
        } else if (resultCode == RESULT_CANCELED) {
            finish();
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            if (data != null && data.getExtras() != null) {
                // The zjid extra selects the stored host with that row id; if none matches,
                // nothing is started.
                long zjid = data.getLongExtra("zjid", -1);
                for (HostRecord record : DaoCache.getHosts()) {
                    if (record.getRowId() == zjid) {
                        connectToHost(record);
                        break;
                    }
                }
            } else {
                // A result without extras falls back to the relay of the host at index.
                connectRelay();
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        DeviceInfo.getInstance(this);
        settings = new AppConfig(this);
        DaoCache.initDb(this);

        setContentView(R.layout.init);

        promptView = (TextView) findViewById(R.id.prompt);
        Button button = (Button) findViewById(R.id.setting);
        button.setOnClickListener(new StartLoginClickListener(this));

        String account = settings.getUserName();
        Log.e("Init", "account="+account);
        if (account == null) {
            startActivityForResult(new Intent(this, ActivateActivity.class), 0);
        } else {
            UserRecord user = DaoCache.loadUser(account);
            // Auto-login needs a logged-in user with auto-login set and at least one stored host.
            // A logged-in user without both goes to LoginActivity with request 3.
            if (user.isLoggedIn() && user.isAutoLogin() && DaoCache.getHosts().size() != 0) {
                startLogin(user);
            } else if (user.isLoggedIn()) {
                startActivityForResult(new Intent(this, LoginActivity.class), 3);
            } else {
                // Non-cancelable, so the user must choose activation or manual login.
                new AlertDialog.Builder(this)
                        .setTitle("是否激活")
                        .setPositiveButton("激活", new ActivateClickListener(this))
                        .setNegativeButton("手动登录", new OpenLoginClickListener(this))
                        .setCancelable(false)
                        .create()
                        .show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops Bluetooth and the timer, so no CountTask tick runs after the activity is
        // destroyed.
        if (bluetooth != null)
            bluetooth.disconnect();
        if (timer != null)
            timer.cancel();
        timer = null;
        super.onDestroy();
    }
}
