/*
 * Runs one activation request off the main thread and reports each stage through
 * NetService.sendProgress with codes 22, 20 and 21. It builds a GET query from the account's
 * activation code and serial, the device id when known, and the device maker and product. It sends
 * the query to the host passed in as code. A successful reply goes to DataLoader.parseActivation,
 * which decides between success and failure.
 */
package com.lorbemex.efamily;

import android.os.Build;

import com.gartadex.net.Param;
import com.gartadex.download.HttpNetService;
import com.gartadex.download.TaskResult;

import java.util.ArrayList;

/**
 * This will active the software when Activity needs the product to be activated
 *
 */
class ActivateThread extends Thread {
	final NetService service;
	private final String code;
	
	ActivateThread(NetService service, String code){
		this.service=service;
		this.code=code;
	}
	/* (non-Javadoc)
	 * @see java.lang.Thread#run()
	 */
	@Override
	public void run() {
		String query = "http://" + code + "/testServ/database?";
		ArrayList parameters = new ArrayList();
		HttpNetService net = new HttpNetService();
		service.sendProgress("激活软件...", 22);
		parameters.add(new Param("method", "activate"));
		parameters.add(new Param("accode", service.account.getActive()));
		parameters.add(new Param("SN", service.account.getSn()));
		// Devices without an id send no imei parameter at all.
		if (service.deviceInfo.deviceId != null) {
			parameters.add(new Param("imei", service.deviceInfo.deviceId));
		}
		parameters.add(new Param("type", Build.MANUFACTURER
				+ ":" + Build.PRODUCT));
		query += Param.toQueryString(parameters);
		net.get(null, "Activate", query);
		TaskResult result = net.getResult("Activate");
		// A failed transfer reports the result value as the failure text, while a parse failure
		// reports the loader's own errorMessage.
		if (!result.isSuccess()) {
			service.sendProgress("网络通信失败:" + result.value, 20);
		} else {
			DataLoader loader = new DataLoader();
			if (loader.parseActivation(service.deviceInfo,
					service.account, (String) result.value)) {
				service.sendProgress("激活成功", 21);
			} else {// 失败了
				service.sendProgress(loader.errorMessage, 20);
			}
		}
		
	}

}
