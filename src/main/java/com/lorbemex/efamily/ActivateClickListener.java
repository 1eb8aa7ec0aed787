/*
 * Dialog button handler that opens ActivateActivity from InitialiseActivity with request code 1,
 * so the result comes back to that activity's onActivityResult.
 */
package com.lorbemex.efamily;

import android.content.DialogInterface;
import android.content.Intent;

class ActivateClickListener implements DialogInterface.OnClickListener {
    final InitialiseActivity activity;

    ActivateClickListener(InitialiseActivity a) {
        activity = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, ActivateActivity.class);
        activity.startActivityForResult(intent, 1);
    }
}
