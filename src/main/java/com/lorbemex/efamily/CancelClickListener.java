/*
 * Dialog button with an empty body: AlertDialog closes itself on a button click, so the login
 * screen simply stays open.
 */
package com.lorbemex.efamily;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final LoginHandler handler;

    CancelClickListener(LoginHandler h) {
        handler = h;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
