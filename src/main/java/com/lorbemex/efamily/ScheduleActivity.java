/*
 * Shows a schedule form whose spinners pick a type (appliance or scene mode) and one of all cached
 * appliances. The same appliance list is passed to the spinner adapter and to both the selection
 * and send listeners, so spinner positions index into it. buildMessage turns an appliance and its
 * command bytes into a DataMessage for host h without sending it. The shared TcpClient from
 * InitialiseActivity gets this activity's listener when it exists, and unlike the main panel, the
 * form stays open without it.
 */
package com.lorbemex.efamily;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.gartadex.net.Listener;
import com.gartadex.net.TcpClient;
import com.gartadex.ujet.efamily.R;
import com.lorbemex.efamily.dao.ApplianceRecord;
import com.lorbemex.efamily.dao.DaoCache;
import com.lorbemex.efamily.dao.HostRecord;
import com.lorbemex.efamily.dao.RoomRecord;
import com.lorbemex.efamily.frame.DataMessage;

import java.util.ArrayList;

public class ScheduleActivity extends Activity {
    ProgressDialog mProgress;
    boolean sceneMode = false;
    TcpClient tcp;
    /**
     * Taken when the activity is constructed, so DaoCache must already hold at least one host, or
     * get(0) throws.
     */
    HostRecord h = DaoCache.getHosts().get(0);
    Listener listener = new ScheduleCallback(this);

    Handler mHandler = new ScheduleHandler(this);

    /**
     * logs the entered delay and returns a fixed delay
     * 
     * @return the delay value
     */
    int readDelay() {
        int paramval = 10;

        String str = ((EditText) this.findViewById(R.id.delayours)).getText().toString();

        Log.e("dealy", str);

        return paramval;
    }

    /**
     * Returns null for a null appliance or command. The room is always looked up, and if none is
     * found, fenji stays unset.
     */
    DataMessage buildMessage(ApplianceRecord cp, byte[] cmds) {
        DataMessage msg = null;

        if (cp == null || cmds == null) {
            return msg;
        }

        msg = new DataMessage();

        msg.hostId = h.getRowId();
        msg.token = Long.valueOf(h.getToken());
        RoomRecord cr = DaoCache.findRoom(cp.getRoomId());

        if (cr != null) {
            msg.fenji = cr.getFenji();
        }

        // The first non-blank character becomes the command type, so a blank type throws.
        msg.ctype = cp.getCtype().trim().charAt(0);
        msg.cport = cp.getCport();

        try {
            // A parameter that does not parse as a decimal short falls back to 0.
            msg.cparam = Short.valueOf(cp.getCparam());
        } catch (Exception e) {
            msg.cparam = 0;
        }

        msg.cmds = cmds;

        return msg;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (DeviceInfo.getScreenHeight() == 800)
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.schedule);

        Spinner stp = (Spinner) findViewById(R.id.type);

        // setup spinner
        stp.setOnItemSelectedListener(new ScheduleTypeListener(this));

        // The type spinner's entries are appliance and scene mode, in that order.
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(
                this, android.R.layout.simple_spinner_item, new String[] { "电器",
                        "情景模式" });
        adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);

        stp.setAdapter(adapter);

        ArrayList<ApplianceRecord> cps = DaoCache.getAppliances();

        Spinner sp = (Spinner) this.findViewById(R.id.appid);
        // Apply the adapter to the spinner
        sp.setAdapter(new ItemSpinnerAdapter(this, this, cps));

        sp.setOnItemSelectedListener(new AppSelectListener(this, cps));

        // setup buttons
        Button b = null;

        b = (Button) findViewById(R.id.ok);
        b.setOnClickListener(new SendScheduleClickListener(this, cps));

        b = (Button) findViewById(R.id.cancel);
        b.setOnClickListener(new ScheduleCloseListener(this));

        tcp = InitialiseActivity.connection;
        if (tcp != null) {
            tcp.connect(listener);
        }
    }

}
