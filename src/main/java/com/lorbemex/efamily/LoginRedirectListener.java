/*
 * Negative button of InitHandler's login failure dialog: opens LoginActivity for request code 3
 * through the handler's activity, as OpenLoginClickListener and StartLoginClickListener do.
 */
package com.lorbemex.efamily;

import android.content.DialogInterface;
import android.content.Intent;

class LoginRedirectListener implements DialogInterface.OnClickListener {
    final InitHandler handler;

    LoginRedirectListener(InitHandler h) {
        handler = h;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(handler.activity, LoginActivity.class);
        handler.activity.startActivityForResult(intent, 3);
    }
}
