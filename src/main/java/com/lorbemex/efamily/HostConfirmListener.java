/*
 * Confirm button of the host choice dialog: copies the chosen host's address, port, name and token
 * into LoginActivity's four edit fields.
 */
package com.lorbemex.efamily;

import android.content.DialogInterface;

import com.lorbemex.efamily.dao.DaoCache;

class HostConfirmListener implements DialogInterface.OnClickListener {
    final ModeCheckListener listener;

    HostConfirmListener(ModeCheckListener l) {
        listener = l;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog preselects item 0 without calling HostChoiceListener, so a null h means the
        // user kept the first host.
        if (listener.activity.h == null)
            listener.activity.h = DaoCache.getHosts().get(0);
        listener.activity.serv_ed.setText(listener.activity.h.getAddr());
        listener.activity.port_ed.setText(String.valueOf(listener.activity.h.getPort()));
        listener.activity.acc_ed.setText(listener.activity.h.getName());
        listener.activity.pass_ed.setText(listener.activity.h.getToken());
    }
}
