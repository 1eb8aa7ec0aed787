/*
 * Turns each result message into the matching listener callback, chosen by msg.what, on the Looper
 * of the thread that built the DeviceManager. Messages are dropped when the listener is null.
 */
package com.lorbemex.suv.net;

import android.os.Handler;
import android.os.Message;

import com.melmevio.p2pclient.ColorConfig;
import com.melmevio.p2pclient.DeviceBasicInfo;
import com.melmevio.p2pclient.DeviceExConfig;
import com.melmevio.p2pclient.NetworkConfig;

class MessageHandler extends Handler {
	final DeviceManager manager;

	MessageHandler(DeviceManager manager) {
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message msg) {
		if (manager.listener == null) {
			return;
		}
		switch (msg.what) {
		case 5:
			manager.listener.onNetworkInfo((NetworkConfig) msg.obj);
			break;
		case 2:
			manager.listener.onColorInfo((ColorConfig) msg.obj);
			break;
		case 9:
			manager.listener.onDeviceExInfo((DeviceExConfig) msg.obj);
			break;
		case 10:
			manager.listener.onSetDeviceExResponse(msg.arg1, msg.arg2);
			break;
		// arg1 6 means msg.obj holds a DeviceBasicInfo. Any other arg1 gives the listener a null
		// mac and 0 channels.
		case 3:
			if (msg.arg1 == 6) {
				DeviceBasicInfo info = (DeviceBasicInfo) msg.obj;
				int chCount = info.video_analog_cnt_max
						+ info.video_digital_cnt_max;
				manager.listener.onDeviceInfo(6,
						info.mac, chCount);
			} else {
				manager.listener.onDeviceInfo(msg.arg1, null, 0);
			}
			break;
		// arg1 is 1 when playback started, -1 when it failed, 2 after a seek, or the native return
		// code of a stop.
		case 12:
			manager.listener.onStopPlaybackResponse(msg.arg1);
			break;
		case 11:
			manager.listener.onDeviceVideo((byte[]) msg.obj);
			break;
		case 8:
			manager.listener.onSetConfigResponse(msg.arg1);
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
