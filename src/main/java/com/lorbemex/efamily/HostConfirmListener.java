package com.lorbemex.efamily;

import android.content.DialogInterface;

import com.lorbemex.efamily.dao.DaoCache;
import com.lorbemex.efamily.dao.HostRecord;

class HostConfirmListener implements DialogInterface.OnClickListener {
    final ModeCheckListener listener;

    HostConfirmListener(ModeCheckListener l) {
        listener = l;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (listener.activity.selectedHost == null)
            listener.activity.selectedHost = (HostRecord)DaoCache.getHosts().get(0);
        listener.activity.addressField.setText(listener.activity.selectedHost.getAddr());
        listener.activity.portField.setText(String.valueOf(listener.activity.selectedHost.getPort()));
        listener.activity.nameField.setText(listener.activity.selectedHost.getName());
        listener.activity.passwordField.setText(listener.activity.selectedHost.getToken());
    }
}
