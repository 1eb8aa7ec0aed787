/*
 * Button that opens LoginActivity for request code 3 and then hides itself with INVISIBLE, which
 * keeps its layout space; an invisible view takes no clicks, so it cannot start a second login.
 */
package com.lorbemex.efamily;

import android.content.Intent;
import android.view.View;

class StartLoginClickListener implements View.OnClickListener {
    final InitialiseActivity activity;

    StartLoginClickListener(InitialiseActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivityForResult(intent, 3);
        v.setVisibility(View.INVISIBLE);
    }
}
