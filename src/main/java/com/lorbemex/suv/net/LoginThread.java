/*
 * Logs a DeviceManager in on a background thread. It first waits while another login on the same
 * device is running, then logs in only if the device still has no id. After a successful login, or
 * if the device is already connected, it runs the manager's action through dispatch. On failure it
 * posts a device-error message (what 3, arg1 7).
 */
package com.lorbemex.suv.net;

import android.os.Message;
import android.util.Log;

class LoginThread extends Thread {
	final DeviceManager manager;

	LoginThread(DeviceManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		// Polls every 500 ms and leaves early once another thread has set the id; busy stays true
		// meanwhile.
		while (manager.device.connecting) {
			try {
				manager.busy = true;
				System.out.println("" + manager.channel);
				Thread.sleep(500);
				if (manager.device.deviceId != -1) {
					break;
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if (manager.device.deviceId == -1) {
			// Set before the blocking login so that other threads wait in the loop above.
			manager.device.connecting = true;
			manager.loginHandle = manager.client.Network_ClientLogin(
					manager.device.getHost(), manager.device.getPort(),
					manager.device.getPassword(), manager.device.getPwd());
			if (manager.loginHandle != -1) {
				manager.device.deviceId = manager.loginHandle;
				manager.device.setOnline(true);
				manager.dispatch(manager.action);
			} else {
				manager.device.connecting = false;
				manager.busy = false;
				Log.i(manager.logTag, manager.device.getHost() + "");
				// report the device error
				Message msg = Message.obtain(manager.handler);
				msg.what = 3;
				msg.arg1 = 7;
				msg.sendToTarget();
			}
		} else {
			// device already connected
			manager.dispatch(manager.action);
		}
	}
}
