/*
 * View click handler that ends LoginActivity with RESULT_CANCELED; the result is set before
 * finish() so the calling activity receives it.
 */
package com.lorbemex.efamily;

import android.app.Activity;
import android.view.View;

class CancelLoginListener implements View.OnClickListener {
    final LoginActivity activity;

    CancelLoginListener(LoginActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
