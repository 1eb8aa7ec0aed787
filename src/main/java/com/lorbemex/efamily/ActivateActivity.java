/*
 * Screen for activating the software with an access code and serial number against a configurable
 * server. onCreate builds a NetService bound to the activity's ActivateHandler and the saved
 * server address. It then fills the fields from AppConfig and the stored user's serial, and
 * attaches listener classes to the activate, cancel and login buttons, each given this activity.
 * showProgress and showToast are package-visible UI helpers. Any result from an activity this
 * screen launches is passed straight back to its own caller.
 */
package com.lorbemex.efamily;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.gartadex.ujet.efamily.R;
import com.lorbemex.efamily.dao.AppConfig;
import com.lorbemex.efamily.dao.DaoCache;
import com.lorbemex.efamily.dao.UserRecord;

public class ActivateActivity extends Activity {
    Handler handler = new ActivateHandler(this);
    NetService activationTask;
    AppConfig settings;
    EditText accessCodeField;
    EditText snField;
    EditText serverField;
    ProgressDialog progressDialog;

    void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * A null message dismisses the dialog. Otherwise the existing dialog is updated and shown
     * again, or a new indeterminate, non-cancelable one is created.
     */
    void showProgress(String msg) {
        if (msg == null) {
            progressDialog.dismiss();
            progressDialog = null;
        } else if (progressDialog != null) {
            progressDialog.setMessage(msg);
            progressDialog.show();
        } else {
            progressDialog = ProgressDialog.show(this, "激活软件", msg, true, false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the launched screen's result code and data to this activity's caller and
        // closes, so activation ends whenever the child returns.
        setResult(resultCode, data);
        finish();

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        settings = new AppConfig(this);
        activationTask = new NetService(this, handler, settings.getServerAddress());

        setContentView(R.layout.acitivate);

        accessCodeField = (EditText) findViewById(R.id.accode);
        snField = (EditText) findViewById(R.id.sn);
        serverField = (EditText) findViewById(R.id.servaddr);
        serverField.setText(settings.getServerAddress());

        String username = settings.getUserName();
        if (username != null) {
            // The serial is prefilled only when a username is already saved and the stored user
            // has a serial.
            UserRecord user = DaoCache.loadUser(username);
            if (user.getSn() != null)
                snField.setText(user.getSn());
        }

        Button button = (Button) findViewById(R.id.activate);
        button.setOnClickListener(new ActivateSubmitListener(this));

        button = (Button) findViewById(R.id.cancel);
        button.setOnClickListener(new ActivateCancelListener(this));

        button = (Button) findViewById(R.id.login);
        // With no hosts stored, the third button is relabelled for manual data import; its
        // listener is the same either way.
        if (DaoCache.getHosts().size() == 0)
            button.setText("手动导入数据");
        button.setOnClickListener(new ActivateClickListener2(this));
    }
}
