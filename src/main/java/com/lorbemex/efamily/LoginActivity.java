/*
 * Sets up the login screen from stored data: the user whose name AppConfig holds is loaded through
 * DaoCache, and that user's saved server address fills the host and port fields. A NetService is
 * built with mHandler and the same address. The refresh, remember and mode check boxes get their
 * listeners here, and the cached host list decides whether a refresh is forced and which
 * HostRecord is held in h. The cancel and login buttons are bound only when an active network
 * connection exists; without one a toast is shown and the activity finishes.
 */
package com.lorbemex.efamily;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.gartadex.ujet.efamily.R;
import com.lorbemex.efamily.dao.AppConfig;
import com.lorbemex.efamily.dao.DaoCache;
import com.lorbemex.efamily.dao.HostRecord;
import com.lorbemex.efamily.dao.UserRecord;

import java.util.List;

public class LoginActivity extends Activity {

    AppConfig config;

    UserRecord u;
    HostRecord h;

    Handler mHandler = new LoginHandler(LoginActivity.this);

    NetService rpc;

    ProgressDialog mProgress;

    EditText acc_ed;
    EditText pass_ed;

    EditText serv_ed;
    EditText port_ed;

    /**
     * A null message dismisses the dialog and drops it, so it must only follow a non-null call
     * that created one. A non-null message reuses the existing dialog, or else creates a new
     * indeterminate, non-cancelable one.
     */
    void showProgress(String msg) {
        if (msg == null) {
            mProgress.dismiss();
            mProgress = null;
        } else {

            if (mProgress != null) {
                mProgress.setMessage(msg);
                mProgress.show();
            } else {
                mProgress = ProgressDialog.show(LoginActivity.this, "登录", msg,
                        true, false);

            }
        }
    }

    void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        config = new AppConfig(this);

        setContentView(R.layout.login);

        CheckBox check_inter_box = (CheckBox) this.findViewById(R.id.ck_inter);
        CheckBox check_refresh_box = (CheckBox) this
                .findViewById(R.id.ck_refresh);
        CheckBox check_remember_box = (CheckBox) this
                .findViewById(R.id.ck_auto);

        acc_ed = (EditText) this.findViewById(R.id.account);
        pass_ed = (EditText) this.findViewById(R.id.passwd);
        serv_ed = (EditText) this.findViewById(R.id.servaddr);
        port_ed = (EditText) this.findViewById(R.id.servport);

        // The account and password fields stay read-only; they are filled in only when the
        // remembered user has auto-login set.
        acc_ed.setEnabled(false);
        pass_ed.setEnabled(false);

        String usr = config.getUserName();
        u = DaoCache.loadUser(usr);

        if (u.isAutoLogin()) {

            config.setUserName(usr);

            acc_ed.setText(usr);
            pass_ed.setText(u.getPw());

        }
        rpc = new NetService(this, mHandler, u.getServAddr());

        String host = u.getServAddr();
        String[] sh = host.split(":");
        serv_ed.setText(sh[0]);

        if (sh.length > 1) {
            port_ed.setText(sh[1]);
        } else {
            port_ed.setText("80");
        }

        List<HostRecord> hs = DaoCache.getHosts();

        // With no cached hosts, the refresh box is checked and locked so a refresh always happens,
        // the mode box is hidden, and h stays null. Otherwise h is the first cached host.
        if (hs.size() == 0) {
            // force refresh
            check_refresh_box.setChecked(true);
            check_refresh_box.setEnabled(false);

            check_inter_box.setVisibility(View.INVISIBLE);
        } else
            h = hs.get(0);

        check_remember_box.setChecked(u.isAutoLogin());
        check_remember_box
                .setOnCheckedChangeListener(new RememberCheckListener(this));

        check_refresh_box.setOnCheckedChangeListener(new NoopCheckListener(
                this));

        check_inter_box.setOnCheckedChangeListener(new ModeCheckListener(this));
        Button b = null;
        // bind button listeners
        ConnectivityManager conn = (ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conn.getActiveNetworkInfo();

        // Without a connected network the button listeners are never set, so the screen cannot
        // start a login before it closes.
        if (netInfo == null || !netInfo.isConnected()) {
            showToast("无网络连接，请启用数据连接或WIFI");

            this.finish();
        } else {
            // The mode box stays visible only on a WIFI connection.
            if (netInfo == null || netInfo.getType() != ConnectivityManager.TYPE_WIFI) {
                // this option is only offered on WIFI
                check_inter_box.setVisibility(View.GONE);
            }

            b = (Button) this.findViewById(R.id.cancel);
            b.setOnClickListener(new CancelLoginListener(this));

            b = (Button) this.findViewById(R.id.ok);
            b.setOnClickListener(new LoginClickListener(this));
        }

    }

}
