/*
 * One value and its sign label parsed from JSON; the value arrives as a string and throws
 * NumberFormatException if it is not numeric.
 */
package com.norviro;

import org.json.JSONException;
import org.json.JSONObject;

public class HealthSample
{
	float value;
	String sign;
	final ChartDataLoader owner;
	public HealthSample(ChartDataLoader owner,JSONObject obj) throws JSONException
	{
		this.owner=owner;
		value=Float.valueOf(obj.getString("value"));
		sign=obj.getString("sign");
	}
	
	
}
