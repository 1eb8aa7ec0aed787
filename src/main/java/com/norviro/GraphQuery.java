/*
 * Builds the graphdetail request text for one key and login, covering the 15 days up to the moment
 * of construction.
 */
package com.norviro;

import java.util.Calendar;

class GraphQuery
{
	long beginTime;
	long endTime;
	
	String loginId;
	String key;

	final ChartDataLoader owner;
	
	public GraphQuery( ChartDataLoader owner, String typeId, String loginId)
	{
		super();
		this.owner = owner;
		this.key = typeId;
		this.loginId = loginId;
		endTime = Calendar.getInstance().getTimeInMillis();
		// 15*24*3600 is the int 1,296,000; the final multiplication by 1000L is done in long,
		// giving 1,296,000,000 ms.
		beginTime = endTime - 15 * 24 * 3600 * 1000L;
	}
	
	public String toString()
	{
		String query = "{type:\"graphdetail\",loginid:\"" + loginId
				+ "\",\"timetype\":\"0\",\"key\":\"" + key + "\", begintime:"
				+ String.valueOf(beginTime) + ",endtime:"
				+ String.valueOf(endTime) + "}";
		return query;
	}
}
