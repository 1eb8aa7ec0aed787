/*
 * Switches LoginActivity's four fields between host mode and account mode when the checkbox
 * changes. Checked fills them from a DaoCache host, picked directly or through a dialog with
 * HostChoiceListener and HostConfirmListener, and relabels them; unchecked refills them from the
 * account u and restores the labels.
 */
package com.lorbemex.efamily;

import android.app.AlertDialog;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.gartadex.ujet.efamily.R;
import com.lorbemex.efamily.dao.DaoCache;

class ModeCheckListener implements CompoundButton.OnCheckedChangeListener {
    final LoginActivity activity;

    ModeCheckListener(LoginActivity a) {
        activity = a;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // no host?
            if (DaoCache.getHosts().size() == 0) {
                // Unchecking calls this listener again with false, so the fields fall back to
                // account values; with no hosts, host mode cannot be entered.
                buttonView.setChecked(false);
                return;
            }
            // more than one host
            if (DaoCache.getHosts().size() != 1) {
                // Two or more hosts: a non-cancelable dialog with item 0 preselected, so the
                // fields are filled only when the user confirms, while the labels below change at
                // once.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                String[] items = new String[DaoCache.getHosts().size()];

                for (int i = 0; i < DaoCache.getHosts().size(); ++i)
                    items[i] = DaoCache.getHosts().get(i).getName();
                builder.setSingleChoiceItems(items, 0, new HostChoiceListener(this))
                    .setTitle("选择主机").setPositiveButton(R.string.ok, new HostConfirmListener(this))
                    .setCancelable(false).create().show();
            } else {
                activity.h = DaoCache.getHosts().get(0);
                activity.serv_ed.setText(activity.h.getAddr());
                activity.port_ed.setText(String.valueOf(activity.h.getPort()));
                activity.acc_ed.setText(activity.h.getName());
                activity.pass_ed.setText(activity.h.getToken());
            }
            ((TextView)activity.findViewById(R.id.addrtype)).setText(R.string.zhujiaddr);
            ((TextView)activity.findViewById(R.id.actype)).setText(R.string.zhujiname);
            ((TextView)activity.findViewById(R.id.pswdtype)).setText("令牌");
        } else {
            activity.acc_ed.setText(activity.u.getName());
            activity.pass_ed.setText(activity.u.getPw());
            // servAddr is split on the colon, e.g. "myhost:8080" gives host myhost and port 8080,
            // while an address without a colon gets port 80.
            String [] addr = activity.u.getServAddr().split(":");

            activity.serv_ed.setText(addr[0]);
            if (addr.length > 1)
                activity.port_ed.setText(addr[1]);
            else
                activity.port_ed.setText("80");
            ((TextView)activity.findViewById(R.id.addrtype)).setText(R.string.pservaddr);
            ((TextView)activity.findViewById(R.id.actype)).setText(R.string.account);
            ((TextView)activity.findViewById(R.id.pswdtype)).setText(R.string.passwd);
        }
    }
}
