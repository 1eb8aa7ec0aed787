/*
 * Parses a desc text and an array of ThreeDSeries from JSON; each series receives the same
 * GraphInfo passed in here, not this object, as its owner.
 */
package com.norviro;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThreeDData
{
	ArrayList items;
	String desc;
	final GraphInfo owner;
	public ThreeDData(GraphInfo owner,JSONObject obj) throws JSONException
	{
		this.owner=owner;
		items=new ArrayList();
		desc=obj.getString("desc");
		JSONArray array=obj.getJSONArray("array");
		for(int i=0;i<array.length();i++)
		{
			ThreeDSeries dseries=new ThreeDSeries(owner,array.getJSONObject(i));
			items.add(dseries);
		}
	}
	
}
