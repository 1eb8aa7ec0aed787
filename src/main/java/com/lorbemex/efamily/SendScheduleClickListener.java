/*
 * Builds a schedule request from the screen's current choices and sends it over the activity's TCP
 * link. Either every item of the chosen scene or the chosen appliance command becomes a data
 * message in one CompositeMessage. The message is encoded into a frame and sent under a progress
 * dialog.
 */
package com.lorbemex.efamily;

import android.app.ProgressDialog;
import android.util.Log;
import android.view.View;
import android.widget.Spinner;
import android.widget.Toast;

import com.gartadex.ujet.efamily.R;
import com.lorbemex.efamily.dao.ApplianceRecord;
import com.lorbemex.efamily.dao.Scene;
import com.lorbemex.efamily.dao.SceneItem;
import com.lorbemex.efamily.cfgfile.Command;
import com.lorbemex.efamily.frame.CompositeMessage;
import com.lorbemex.efamily.frame.DataMessage;
import com.lorbemex.efamily.frame.Frame;

import java.util.ArrayList;

class SendScheduleClickListener implements android.view.View.OnClickListener {
	final ScheduleActivity activity;
	private final ArrayList appList;

	SendScheduleClickListener(ScheduleActivity scheduleActivity, ArrayList list) {
		this.activity = scheduleActivity;
		this.appList = list;
	}

	@Override
	public void onClick(View view) {
		Spinner cmdSpinner = (Spinner) activity.findViewById(R.id.name);
		int selectedCmdPos = cmdSpinner.getSelectedItemPosition();
		// A negative position means nothing is selected, for example when the command list is
		// empty.
		if (selectedCmdPos < 0) {
			Toast.makeText(activity.getBaseContext(), "请选择控制命令", Toast.LENGTH_SHORT).show();
			return;
		}
		int applianceReqType = activity.readDelay();
		CompositeMessage compMsg = new CompositeMessage();
		compMsg.timestamp = activity.h.getTimestamp();
		compMsg.sessionId = activity.h.getRowId();
		if (activity.sceneMode) {
			Scene scene = (Scene) Scene.getScenes().get(
					selectedCmdPos);
			SceneItem item = scene.firstItem();
			while (item != null) {
				byte[] cmds = item.getCommands();
				ApplianceRecord ar = com.lorbemex.efamily.dao.DaoCache
						.findAppliance(item.fileId);
				DataMessage msg = activity.buildMessage(ar, cmds);
				// Items whose message cannot be built are skipped and don't count as first. For
				// example, with request type 10 and item types 1 and 2, the types sent are 11 and
				// 2.
				if (msg != null) {
					int type = item.type;
					if (compMsg.isEmpty()) {
						// Only the first message added gets the request type added to its type;
						// the SceneItem itself keeps its own.
						type += applianceReqType;
					}
					compMsg.add(type, msg);
				}
				item = scene.nextItem();
			}
			// The walk moved the shared scene's cursor, so it is rewound before leaving.
			scene.resetCursor();
		} else {
			Spinner appSpinner = (Spinner) activity.findViewById(R.id.appid);
			// Appliance spinner positions index appList, the same list the appliance listener
			// reads.
			ApplianceRecord app = (ApplianceRecord) appList.get(appSpinner
					.getSelectedItemPosition());
			long appId = app.getRowId();
			Command cmd = (Command) com.lorbemex.efamily.dao.DaoCache.getConfig(appId)
					.commands.get(selectedCmdPos);
			byte[] cmds = cmd.getCmds();
			ApplianceRecord ar = com.lorbemex.efamily.dao.DaoCache.findAppliance(appId);
			DataMessage msg = activity.buildMessage(ar, cmds);
			if (msg != null) {
				compMsg.add(applianceReqType, msg);
			}
		}
		Frame frame = new Frame();
		byte[] buffer = frame.encodeFrame(compMsg);
		// An empty encoding is not sent and shows no dialog; only its length is logged.
		if (buffer.length > 0) {
			activity.tcp.send(buffer, buffer.length);
			activity.mProgress = ProgressDialog.show(activity, "提示", "正在发送定时请求...", true,
					false);
		}
		Log.e("ScheduleActivity", "send leth=" + buffer.length);
	}
}
