/*
 * Starts or seeks playback on a worker thread and reports with a what 12 message. If a shared
 * handle exists, it seeks with control code 10 to the manager's start date and time (arg1 2).
 * Otherwise it opens a new playback: arg1 1 stores the listener, and arg1 -1 clears it.
 */
package com.lorbemex.suv.net;

import android.os.Message;

class StartPlaybackThread extends Thread {
	final DeviceManager manager;

	StartPlaybackThread(DeviceManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		Message msg = Message.obtain(manager.handler);
		if (DeviceManager.playbackHandle != -1) {
			if (manager.client.Network_ClientPlaybackControl(
					DeviceManager.playbackHandle, 10, manager.startYear, manager.startMonth,
					manager.startDay, manager.startHour, manager.startMinute) == 0) {
				msg.what = 12;
				msg.arg1 = 2;
			} else {
				// When the seek fails, the message keeps what 0 and the handler ignores it.
				System.out.println("");
			}
		} else {
			System.out.println("");
			DeviceManager.playbackHandle = manager.client.Network_ClientStartPlaybackEx(manager.device.deviceId,
					manager.channel, manager.startYear, manager.startMonth, manager.startDay,
					manager.startHour, manager.startMinute);
			msg.what = 12;
			if (DeviceManager.playbackHandle != -1) {
				System.out.println("" + DeviceManager.playbackHandle);
				msg.arg1 = 1;
				// Saved in the static field so that it survives this manager.
				DeviceManager.playbackListener = manager.listener;
			} else {
				System.out.println("" + DeviceManager.playbackHandle);
				msg.arg1 = -1;
				DeviceManager.playbackListener = null;
			}
		}
		msg.sendToTarget();
	}
}
