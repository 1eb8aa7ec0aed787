/*
 * Fetches a comma-separated version file from the host. When it names a newer version than the
 * installed one, it posts a ClientInfo with what code 30 to the service handler. Network failures
 * and replies with fewer than four fields end silently.
 */
package com.lorbemex.efamily;

import android.os.Message;

import com.gartadex.download.HttpNetService;
import com.gartadex.download.TaskResult;

class CheckVersionThread extends Thread {
	final NetService service;
	
	CheckVersionThread(NetService service){
		this.service=service;
	}
	/* (non-Javadoc)
	 * @see java.lang.Thread#run()
	 */
	@Override
	public void run() {
		String query = "http://" + service.host + "/client/version.txt";
		HttpNetService net = new HttpNetService();
		net.get(service.handler, "checkVersion", query);
		TaskResult result = net.getResult("checkVersion");
		if (!result.isSuccess()) {
			return;
		}
		// The limit of 4 keeps commas inside the trailing message: "2.0,1,/a.apk,x,y" gives
		// version "2.0", flag "1", path "/a.apk" and message "x,y".
		String[] elems = ((String) result.value).split(",", 4);
		if (elems.length > 3) {
			// dotted versions compare part by part, numbers as numbers: 1.10 is newer than 1.9
			String[] nv = elems[0].split("\\."), ov = service.deviceInfo.version.split("\\.");
			int diff = 0;
			for (int i = 0; diff == 0 && i < nv.length && i < ov.length; i++)
				diff = nv[i].matches("\\d{1,9}") && ov[i].matches("\\d{1,9}") ? Integer.parseInt(nv[i]) - Integer.parseInt(ov[i]) : nv[i].compareTo(ov[i]);
			// When all shared parts are equal, the longer version counts as newer, so 1.2.1 beats
			// 1.2.
			if (diff > 0 || diff == 0 && nv.length > ov.length) {
				ClientInfo info = new ClientInfo(service);
				info.version = elems[0];
				if (elems[2].startsWith("http"))
					info.downloadUrl = elems[2];
				else
					info.downloadUrl = "http://" + service.host + elems[2];
				info.message = elems[3];
				// Any "1" in the second field marks the update as forced.
				if (elems[1].contains("1"))
					info.forced = true;
				else
					info.forced = false;
				Message.obtain(service.handler, 30, info).sendToTarget();
			}
		}
	}

}
