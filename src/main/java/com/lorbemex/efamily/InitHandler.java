/*
 * Runs on InitialiseActivity's thread and turns the message codes posted by ConnectionListener,
 * CountTask and the login and sync threads into prompt text, dialogs and the next step. Success
 * ends in startMainActivity; failures stop the timer and then offer a retry or manual login,
 * reveal the setting view, or fall back to connectRelay in host mode.
 */
package com.lorbemex.efamily;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.gartadex.ujet.efamily.R;

class InitHandler extends Handler {
    final InitialiseActivity activity;

    InitHandler(InitialiseActivity a) {
        activity = a;
    }

    @Override
    public void handleMessage(Message msg) {
        // Every message is dropped while timer is null, including the tick and connect codes.
        if (activity.timer == null)
            return;

        switch (msg.what) {
        case 1:
            activity.promptView.setText("重新连接设备...");
            activity.bluetooth.connect(activity.handler, "1234");
            break;
        case 3:
            activity.promptView.setText("连接成功");
            break;
        case 20:
            // server request failed
            activity.promptView.setText((String)msg.obj);
            // The timer is stopped before the dialog so the counter freezes while the user chooses
            // between RetryClickListener, which calls autoConnect, and LoginRedirectListener,
            // which opens LoginActivity.
            activity.stopTimer();
            new AlertDialog.Builder(activity)
                .setTitle("登录失败").setMessage((String)msg.obj)
                .setPositiveButton("跳过", new RetryClickListener(this))
                .setNegativeButton("手动登录", new LoginRedirectListener(this))
                .create().show();
            break;
        case 21:
            // login or sync finished
            activity.promptView.setText((String)msg.obj);
            activity.autoConnect();
            break;
        case 22:
            // progress text
            activity.promptView.setText((String)msg.obj);
            break;
        case 23:
            // login rejected
            activity.promptView.setText((String)msg.obj);
            activity.stopTimer();
            activity.findViewById(R.id.setting).setVisibility(View.VISIBLE);
            break;
        case 30:
            // connected
            activity.stopTimer();
            activity.startMainActivity();
            break;
        case 31:
            // disconnected
            activity.stopTimer();
            activity.promptView.setText((String)msg.obj);
            break;
        case 32:
            // connection failed
            activity.promptView.setText((String)msg.obj);
            activity.stopTimer();
            // Only host mode gets a second try through connectRelay; otherwise the fixed prompt
            // replaces the error text just set and the setting view is shown.
            if (!activity.isHost) {
                activity.promptView.setText("登录失败，请检查网络设置或服务器地址");
                activity.findViewById(R.id.setting).setVisibility(View.VISIBLE);
                break;
            }
            activity.connectRelay();
            break;
        case 33:
            // timer tick
            ++activity.elapsed;
            // Each tick from CountTask raises elapsed by one before it is shown, so after five
            // ticks the count view reads 5.
            TextView cv = (TextView)activity.findViewById(R.id.count);
            cv.setText("" + activity.elapsed);
            break;
        default:
            break;
        }
        super.handleMessage(msg);
    }
}
