/*
 * Dialog button listener for ActivateHandler with an empty body; the click only closes the dialog.
 */
package com.lorbemex.efamily;

import android.content.DialogInterface;

class NoopClickListener implements DialogInterface.OnClickListener {
    final ActivateHandler handler;

    NoopClickListener(ActivateHandler h) {
        handler = h;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
