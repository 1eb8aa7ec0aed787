/*
 * Builds the healthchart request text for one type id and login; toString is what the loader sends
 * as the content parameter.
 */
package com.norviro;

import java.util.Calendar;

class HealthQuery
{
	long beginTime;
	long endTime;
	
	String loginId;
	String typeId;
	final ChartDataLoader owner;
	
	public HealthQuery( ChartDataLoader owner, String typeId, String loginId)
	{
		super();
		this.owner = owner;
		this.typeId = typeId;
		this.loginId = loginId;
		endTime = Calendar.getInstance().getTimeInMillis();
		// Covers the 15 days before construction: a query built at 1,296,000,000 ms gets begintime
		// 0.
		beginTime = endTime - 15 * 24 * 3600 * 1000L;
	}
	
	public String toString()
	{
		String query = "{type:\"healthchart\",loginid:" + loginId
				+ ",typeid:\"" + typeId + "\", begintime:"
				+ String.valueOf(beginTime) + ",endtime:"
				+ String.valueOf(endTime) + "}";
		return query;
	}
}
