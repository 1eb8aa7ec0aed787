package com.norviro;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ChartPoint
{
	float value;
	
	Date time;
	final ChartDataLoader owner;
	
	public ChartPoint(ChartDataLoader owner, JSONObject obj)
			throws JSONException
	{
		this.owner = owner;
		value = Float.valueOf(obj.getString("value"));
		// time comes as a nested object whose "time" field holds epoch milliseconds.
		JSONObject value1 = obj.getJSONObject("time");
		long time1 = value1.getLong("time");
		time = new Date(time1);
	}
	
	public String toString()
	{
		return time.toString() + "..." + value;
	}
}
