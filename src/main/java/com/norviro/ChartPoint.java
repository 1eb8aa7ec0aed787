/*
 * One chart sample. The value is parsed from a string field and the time from epoch milliseconds
 * in time.time; a non-numeric value throws NumberFormatException rather than JSONException.
 */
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
		time = new Date(obj.getJSONObject("time").getLong("time"));
	}
	
	public String toString()
	{
		return time.toString() + "..." + value;
	}
}
