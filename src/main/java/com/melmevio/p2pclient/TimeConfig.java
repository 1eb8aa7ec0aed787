/*
 * Six public int fields and no logic; nothing here checks their ranges.
 */
package com.melmevio.p2pclient;

/**
 * Returned by Network_ClientGetDeviceTimeConfig.
 */
public class TimeConfig {
	public int year;
	public int month;
	public int day;
	public int hour;
	public int minute;
	public int second;
}
