/*
 * Closes this manager's live session on a worker thread and does nothing when no session is
 * registered.
 */
package com.lorbemex.suv.net;

import com.melmevio.p2pclient.P2pClient;

class StopLiveThread extends Thread {
	final DeviceManager manager;

	StopLiveThread(DeviceManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		int sessionId = DeviceManager.findSessionId(manager.device, manager.channel);
		if (sessionId == -1) {
			// no open stream
		} else {
			int res = P2pClient.Network_ClientStopLive(sessionId);
			if(res == -1){
				// When the native stop returns -1, the entry is recorded as closed so later
				// lookups give -1.
				DeviceManager.putSession(manager.device, manager.channel, -1, null);
			}
		}
	}
}
