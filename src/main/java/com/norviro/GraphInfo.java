/*
 * Builds one graph from JSON: labels, ChartPoint data, graphcode, a ThreeDData block, and up and
 * down limits parsed from strings. Any missing field or bad number throws, and parseGraphs then
 * keeps only the graphs built before it.
 */
package com.norviro;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphInfo
{
	float up;
	float down;
	String graph;
	String name;
	String area;
	ArrayList data;
	String graphCode;
	ThreeDData threeData;
	final ChartDataLoader owner;
	
	public GraphInfo(ChartDataLoader owner,JSONObject obj) throws JSONException
	{
		this.owner=owner;
		data=new ArrayList();
		
		name=obj.getString("name");
		area=obj.getString("area");
		graph=obj.getString("graph");
		JSONArray array=obj.getJSONArray("data");
		for(int i=0;i<array.length();i++)
		{
			ChartPoint point=new ChartPoint(owner,array.getJSONObject(i));
			data.add(point);
		}
		graphCode=obj.getString("graphcode");
		threeData=new ThreeDData(this,obj.getJSONObject("threedata"));
		up=Float.valueOf(obj.getString("up"));
		down=Float.valueOf(obj.getString("down"));
	}
}
