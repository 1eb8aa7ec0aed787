package com.gartadex.net;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class Param {
	private String name;
	private String value;

	public Param(String name, String value) {
		super();
		this.name = name;
		this.value = value;
	}

	/**
	 * Convert a name-value List to a String. The format of the String similar
	 * as the query string of a url
	 */
	public static String toQueryString(List params) {
		String query = "";
		try {
			// Every param but the last is handled here, and null values are logged and skipped.
			// The last param is added without a trailing '&'. For example, [a=1, b="x y"] gives
			// "a=1&b=x+y".
			for (int i = 0; i < params.size() - 1; i++) {
				if (((Param) params.get(i)).getValue() == null) {
					Log.e("UTFEncode", ((Param) params.get(i)).getName()
							+ "is empty");
					continue;
				}
				query += ((Param) params.get(i)).getName() + "="
						+ URLEncoder.encode(((Param) params.get(i)).getValue(), "UTF-8") + "&"; // utf-8编码参数值
			}
			return query
					+ ((Param) params.get(params.size() - 1)).getName()
					+ "="
					+ URLEncoder.encode(((Param) params.get(params.size() - 1))
							.getValue(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached on any exception, including an empty list or a null last value: the params
		// added so far are returned, so a null last value is skipped like the others.
		return query;

	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
