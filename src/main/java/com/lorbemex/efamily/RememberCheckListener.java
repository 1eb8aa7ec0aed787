/*
 * Copies the checkbox state into the account u's auto-login flag as soon as the box toggles,
 * before any login starts.
 */
package com.lorbemex.efamily;

import android.widget.CompoundButton;

class RememberCheckListener implements CompoundButton.OnCheckedChangeListener {
    final LoginActivity activity;

    RememberCheckListener(LoginActivity a) {
        activity = a;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.u.setAutoLogin(isChecked);
    }
}
