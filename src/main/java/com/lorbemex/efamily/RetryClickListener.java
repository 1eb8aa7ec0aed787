/*
 * Positive button of InitHandler's failure dialog: ignores the failed request and goes on to
 * autoConnect, the step code 21 takes after a good login.
 */
package com.lorbemex.efamily;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {
    final InitHandler handler;

    RetryClickListener(InitHandler h) {
        handler = h;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.activity.autoConnect();
    }
}
