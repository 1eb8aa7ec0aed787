/*
 * Handles codes 20 to 23, the ones LoginThread and SyncThread send, for LoginActivity: progress
 * updates the progress text, a rejection shows a dialog, and success or a failed request decide
 * the result LoginActivity returns.
 */
package com.lorbemex.efamily;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.CheckBox;

import com.gartadex.ujet.efamily.R;
import com.lorbemex.efamily.dao.DaoCache;

class LoginHandler extends Handler {
    final LoginActivity activity;

    LoginHandler(LoginActivity a) {
        activity = a;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
        case 20:
            // server request failed
            activity.showProgress(null);
            // When ck_inter is checked, a failed server request still ends with RESULT_OK and the
            // zjid extra set to h.getRowId(), so the caller goes on with that host; otherwise the
            // user may open ManualSetupDialog or cancel.
            if (((CheckBox)activity.findViewById(R.id.ck_inter)).isChecked()) {
                Intent intent = new Intent();
                intent.putExtra("zjid", activity.h.getRowId());
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                return;
            }
            new AlertDialog.Builder(activity)
                .setTitle("初始化出错").setMessage((String)msg.obj)
                .setPositiveButton("手动设置中继", new ManualSetupClickListener(this))
                .setNegativeButton("取消", new CancelClickListener(this)).create().show();
            break;
        case 22:
            // progress text
            activity.showProgress((String)msg.obj);
            break;
        case 21:
            // login or sync finished
            activity.showProgress(null);
            // DaoCache.initDb runs before finish(), ahead of the caller's onActivityResult; the
            // zjid extra is added only when ck_inter is checked.
            DaoCache.initDb(activity);
            if (((CheckBox) activity.findViewById(R.id.ck_inter)).isChecked()) {
                Intent intent = new Intent();
                intent.putExtra("zjid", activity.h.getRowId());
                activity.setResult(Activity.RESULT_OK, intent);
            }
            else
                activity.setResult(Activity.RESULT_OK);
            activity.finish();
            break;
        case 23:
            // login rejected
            activity.showProgress(null);
            // A rejected login keeps LoginActivity open; the OK button has no listener and just
            // closes the dialog.
            new AlertDialog.Builder(activity)
                .setTitle("登录失败").setMessage((String)msg.obj)
                .setPositiveButton(R.string.ok, null).create().show();
            break;
        default:
            break;
        }
    }
}
