/*
 * Checkbox listener whose callback does nothing, so toggling the box it is set on has no effect
 * here.
 */
package com.lorbemex.efamily;

import android.widget.CompoundButton;

class NoopCheckListener implements CompoundButton.OnCheckedChangeListener {
    final LoginActivity activity;

    NoopCheckListener(LoginActivity a) {
        activity = a;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }
}
