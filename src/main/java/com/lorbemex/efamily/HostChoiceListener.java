package com.lorbemex.efamily;

import android.content.DialogInterface;

import com.lorbemex.efamily.dao.DaoCache;
import com.lorbemex.efamily.dao.HostRecord;

class HostChoiceListener implements DialogInterface.OnClickListener {
    final ModeCheckListener listener;

    HostChoiceListener(ModeCheckListener l) {
        listener = l;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        listener.activity.h = (HostRecord)DaoCache.getHosts().get(which);
    }
}
