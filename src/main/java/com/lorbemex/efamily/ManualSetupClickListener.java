/*
 * Positive button of LoginHandler's initialisation error dialog: opens ManualSetupDialog on
 * LoginActivity with its current host h.
 */
package com.lorbemex.efamily;

import android.content.DialogInterface;

import com.lorbemex.efamily.ui.ManualSetupDialog;

class ManualSetupClickListener implements DialogInterface.OnClickListener {
    final LoginHandler handler;

    ManualSetupClickListener(LoginHandler h) {
        handler = h;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new ManualSetupDialog(handler.activity, handler.activity.h).show();
    }
}
