/*
 * Loads health chart data for one login and type id from a web service and reports it to a
 * Handler. loadChart stores the ids and starts a ChartLoadThread. The thread fills items from a
 * JSON cache file, then calls loadHealthChart when items has a sign for the type id and loadGraphs
 * when it does not. Results reach the handler as message 11 carrying a VitalSign, and failures as
 * message 10. items, loginId and typeId are shared with that thread.
 */
package com.norviro;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.gartadex.download.HttpNetService;
import com.gartadex.download.TaskResult;
import com.gartadex.net.Param;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChartDataLoader
{
	
	/**
	 * List of VitalSign from the cache file; null until the worker thread sets it, so
	 * findVitalSign cannot run before then.
	 */
	ArrayList items;
	
	String cacheFile;
	String baseUrl;
	
	Handler handler;
	String loginId;
	String typeId;
	
	public ChartDataLoader(Context context,Handler handler,String baseUrl)
	{
		// Loaders built from the same context share this path, which is why the worker thread
		// locks on the class while reading or downloading it.
		cacheFile=context.getFilesDir().getPath()+"/healthlist.json";
		this.baseUrl=baseUrl;
		this.handler=handler;
	}
	
	/**
	 * Returns ChartPoint objects from the healthchart array, or null on any error, including a
	 * non-numeric value; loadHealthChart relies on that null to keep message 10. flag and type
	 * must be present, or getString throws.
	 */
	ArrayList parseHealthChart(String rep)
	{
		try
		{
			JSONObject obj=new JSONObject(rep);
			String flag=obj.getString("flag");
			String type=obj.getString("type");
			JSONArray array=obj.getJSONArray("healthchart");
			ArrayList result=new ArrayList();
			for(int i=0;i<array.length();i++)
			{
				result.add(new ChartPoint(this,array.getJSONObject(i)));
			}
			
			return result;
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
	
	void startLoading()
	{
		new ChartLoadThread(this).start();
	}
	
	/**
	 * Used when the type id matches no known sign. Each graph whose graphcode matches an item
	 * sends that sign, with the graph's points, as message 11; unmatched graphs are only logged. A
	 * failed request sends one 10, and a reply that parses to no graphs sends nothing.
	 */
	void loadGraphs(HttpNetService netService)
	{
		ArrayList<Param> params=new ArrayList<Param>();
		GraphQuery graphQuery=new GraphQuery(this,typeId,loginId);
		
		params.add(new Param("content",graphQuery.toString()));
		netService.get(handler,"graphquery", baseUrl+"?"+Param.toQueryString(params));
		TaskResult result=netService.getResult("graphquery");
		
		if(result.isSuccess())
		{
			String rep=(String)result.value;
			ArrayList<GraphInfo> graphs=parseGraphs(rep);
			for(GraphInfo g:graphs)
			{
				VitalSign sign=findVitalSign(g.graphCode);
				if(sign==null)
				{
					Log.e("CJK", "unkown typeid :"+g.graphCode);
					continue;
				}
				// The sign is the same object held in items and carried by the message, so a later
				// graph with the same code changes what an earlier message carries.
				sign.list=g.data;
				Message.obtain(handler,11,sign).sendToTarget();
			}
		}
		else
		{
			Message.obtain(handler,10).sendToTarget();
		}
	}
	
	void loadHealthChart(HttpNetService netService,VitalSign sign)
	{
		ArrayList<Param> params=new ArrayList<Param>();
		HealthQuery hquery=new HealthQuery(this,typeId,loginId);
		
		params.add(new Param("content",hquery.toString()));
		netService.get(handler,"healthquery", baseUrl+"?"+Param.toQueryString(params));
		TaskResult result=netService.getResult("healthquery");
		// Starts as failure message 10 and becomes 11 only on success, so exactly one message is
		// always sent. If the body does not parse, the message stays 10 and carries the sign.
		Message msg=Message.obtain(handler, 10);
		
		if(result.isSuccess())
		{
			String rep=(String)result.value;
			sign.list=parseHealthChart(rep);

			msg.obj=sign;
			msg.what=sign.list==null?10:11;
		}
		
		msg.sendToTarget();
	}
	
	/**
	 * Sets the ids before starting the thread that reads them; calling again on the same loader
	 * starts a second thread sharing items.
	 */
	public void loadChart(String loginId, String typeId)
	{
		this.loginId = loginId;
		this.typeId = typeId;
		startLoading();
		Log.e("CJK",loginId+","+typeId);
	}
	
	/**
	 * Reads only the first inner array of graphdetail; on an error it returns the graphs built so
	 * far, never null, possibly empty.
	 */
	ArrayList parseGraphs(String rep)
	{
		ArrayList graphs=new ArrayList();
		try
		{
			JSONObject obj=new JSONObject(rep);
			String flag=obj.getString("flag");
			String type=obj.getString("type");
			
			JSONArray array=obj.getJSONArray("graphdetail").getJSONArray(0);
			for(int i=0;i<array.length();i++)
			{
				graphs.add(new GraphInfo(this,array.getJSONObject(i)));
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return graphs;
	}
	
	/**
	 * Returns an empty list, never null, when the file is missing, unreadable or malformed, and
	 * the worker takes empty to mean the cache must be downloaded. Only the first line is parsed,
	 * so the JSON must sit on one line, and an error partway through the array keeps the signs
	 * already added.
	 */
	ArrayList readHealthList(String fileName)
	{
		ArrayList result=new ArrayList();
		try(BufferedReader reader=new BufferedReader(new InputStreamReader(new FileInputStream(fileName),"UTF-8")))
		{
			String rep=reader.readLine();
			// an empty file has no line: the list stays empty, as for a missing file
			if(rep==null)
				return result;
			JSONObject value=new JSONObject(rep);
			String flag=value.getString("flag");
			String type=value.getString("type");
			JSONArray array=value.getJSONArray("healthlist");
			for(int i=0;i<array.length();i++)
			{
				result.add(new VitalSign(this,array.getJSONObject(i)));
			}
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * items must already be set. The first sign with an equal typeId wins, and a null argument
	 * matches nothing and gives null.
	 */
	VitalSign findVitalSign(String typeId)
	{
		VitalSign result=null;
		for(int i=0;i<items.size();i++)
		{
			if(((VitalSign)items.get(i)).typeId.equals(typeId))
			{
				result=(VitalSign)items.get(i);
				break;
			}
		}
		return result;
	}
}
