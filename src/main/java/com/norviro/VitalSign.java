/*
 * Holds one measurement type read from a JSON record (typeid, name and unit) and sets chart bounds
 * for known type ids. The bounds are an outer limit range with a normal range inside it. getString
 * throws JSONException if a key is missing.
 */
package com.norviro;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class VitalSign {
	final ChartDataLoader owner;
	String typeId;
	String name;
	String unit;
	float upperLimit;
	float lowerLimit;
	float upperNormal;
	float lowerNormal;
	ArrayList list;

	public VitalSign(ChartDataLoader owner, JSONObject record)
			throws JSONException {
		this.owner = owner;
		this.typeId = record.getString("typeid");
		this.name = record.getString("name");
		this.unit = record.getString("unit");
		// Matching is case-sensitive, and an unknown type id leaves all four bounds at 0.
		if (typeId.equals("SPO2")) {
			upperLimit = 100;
			lowerLimit = 90;
			upperNormal = 100f;
			lowerNormal = 94f;
		} else if (typeId.equals("PR")) {
			upperLimit = 140;
			lowerLimit = 40;
			upperNormal = 100;
			lowerNormal = 61;
		} else if (typeId.equals("SYS")) {
			upperLimit = 180;
			lowerLimit = 30f;
			upperNormal = 139;
			lowerNormal = 90;
		} else if (typeId.equals("DIA")) {
			upperLimit = 180f;
			lowerLimit = 30f;
			upperNormal = 90;
			lowerNormal = 60;
		} else if (typeId.equals("GLU")) {
			upperLimit = 15f;
			lowerLimit = 0f;
			upperNormal = 6.1f;
			lowerNormal = 3.9f;
		} else if (typeId.equals("GLU0")) {
			upperLimit = 15f;
			lowerLimit = 0f;
			upperNormal = 7.8f;
			lowerNormal = 3.9f;
		} else if (typeId.equals("GLU1")) {
			upperLimit = 15f;
			lowerLimit = 0f;
			upperNormal = 6.1f;
			lowerNormal = 3.9f;
		} else if (typeId.equals("GLU2")) {
			upperLimit = 15f;
			lowerLimit = 0f;
			upperNormal = 7.8f;
			lowerNormal = 3.9f;
		}
	}

	@Override
	public String toString() {
		// Only name, typeid and unit appear; the bounds and list are left out.
		return "{name:\"" + name + "\",typeid:\"" + typeId + "\", unit:\""
				+ unit + "\"}";
	}
}
