/*
 * Records the tapped host of ModeCheckListener's choice dialog in the activity's h; which indexes
 * DaoCache.getHosts() in the order the items were built, and the fields fill only on confirm.
 */
package com.lorbemex.efamily;

import android.content.DialogInterface;

import com.lorbemex.efamily.dao.DaoCache;

class HostChoiceListener implements DialogInterface.OnClickListener {
    final ModeCheckListener listener;

    HostChoiceListener(ModeCheckListener l) {
        listener = l;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        listener.activity.h = DaoCache.getHosts().get(which);
    }
}
