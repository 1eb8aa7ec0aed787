/*
 * Runs one loader's fetch off the calling thread. It makes sure the cached sign list is present,
 * downloading it once if empty, and then fetches either the health chart or the graph details,
 * whose results the loader posts to its handler.
 */
package com.norviro;

import android.os.Message;

import com.gartadex.download.HttpNetService;
import com.gartadex.download.TaskResult;
import com.gartadex.net.Param;

import java.util.ArrayList;

class ChartLoadThread extends Thread
{
	final ChartDataLoader owner;

	ChartLoadThread(ChartDataLoader owner)
	{
		super();
		this.owner=owner;
	}

	@Override
	public void run()
	{
		HttpNetService netService = new HttpNetService();
		
		// Loaders share the cache file: one at a time reads it or downloads it, so none reads it
		// while another rewrites it.
		synchronized (ChartDataLoader.class)
		{
			owner.items = owner.readHealthList(owner.cacheFile);
		
			// Empty covers a missing, unreadable or sign-free file; the list is downloaded into
			// the cache file and read again. If the download fails, the thread sends 10 with a
			// text and stops.
			if (owner.items.size() == 0)
			{
				ArrayList<Param> params = new ArrayList<Param>();
				params.add(new Param("content",
						"{type:\"healthlist\",loginid:" + owner.loginId + "}"));
				netService.download(owner.handler, "healthlist", owner.cacheFile,
						owner.baseUrl + "?" + Param.toQueryString(params));
				TaskResult result = netService.getResult("healthlist");
				if (!result.isSuccess())
				{

					Message msg = Message.obtain(owner.handler, 10);
					msg.obj = "网络通信失败:" + owner.baseUrl;
					msg.sendToTarget();
					return;
				}

				owner.items = owner.readHealthList(owner.cacheFile);
			}
		}

		// If even the downloaded list has no matching sign, this is null and the graph path runs.
		VitalSign sign = owner.findVitalSign(owner.typeId);
		if (sign != null)
		{
			owner.loadHealthChart(netService, sign);
		}
		else
		{
			owner.loadGraphs(netService);
		}
	}

}
