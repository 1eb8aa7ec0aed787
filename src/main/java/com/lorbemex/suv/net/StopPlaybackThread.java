/*
 * Stops the shared playback on a worker thread and clears the handle whatever the result. It
 * reports the native return code as arg1 of a what 12 message.
 */
package com.lorbemex.suv.net;

import android.os.Message;

class StopPlaybackThread extends Thread {
	final DeviceManager manager;

	StopPlaybackThread(DeviceManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		int ret = manager.client.Network_ClientStopPlayback(DeviceManager.playbackHandle);
		Message msg = Message.obtain(manager.handler);
		msg.what = 12;
		if (ret == 0) {
			DeviceManager.playbackHandle = -1;
			// The listener is cleared only when the stop returns 0.
			DeviceManager.playbackListener = null;
		} else {
			System.out.println("");
			DeviceManager.playbackHandle = -1;
		}
		msg.arg1 = ret;
		msg.sendToTarget();
	}
}
