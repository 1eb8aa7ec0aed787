/*
 * Dialog button that opens LoginActivity with request code 3, the same code
 * StartLoginClickListener and LoginRedirectListener use, so the results cannot be told apart by
 * request code.
 */
package com.lorbemex.efamily;

import android.content.DialogInterface;
import android.content.Intent;

class OpenLoginClickListener implements DialogInterface.OnClickListener {
    final InitialiseActivity activity;

    OpenLoginClickListener(InitialiseActivity a) {
        activity = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivityForResult(intent, 3);
    }
}
