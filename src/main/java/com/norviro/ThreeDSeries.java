/*
 * Parses one described series of HealthSample values. The samples take the GraphInfo's loader,
 * reached through owner.owner, as their owner, so the GraphInfo passed in must not be null.
 */
package com.norviro;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThreeDSeries
{
	ArrayList items;
	String desc;
	final GraphInfo owner;
	
	public ThreeDSeries(GraphInfo owner,JSONObject obj) throws JSONException
	{
		items = new ArrayList();
		this.owner = owner;
		desc = obj.getString("desc");
		JSONArray array = obj.getJSONArray("array");
		for (int i = 0; i < array.length(); i++)
		{
			HealthSample sample = new HealthSample(owner.owner,array.getJSONObject(i));
			items.add(sample);
		}
	}
	
}
