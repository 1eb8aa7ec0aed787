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
		String[] elems = ((String) result.value).split(",", 4);
		if (elems.length > 3) {
			if (elems[0].compareTo(service.deviceInfo.version) > 0) {
				ClientInfo info = new ClientInfo(service);
				info.version = elems[0];
				if (elems[2].startsWith("http"))
					info.imei = elems[2];
				else
					info.imei = "http://" + service.host + elems[2];
				info.model = elems[3];
				if (elems[1].contains("1"))
					info.autoLogin = true;
				else
					info.autoLogin = false;
				Message.obtain(service.handler, 30, info).sendToTarget();
			}
		}
	}

}
