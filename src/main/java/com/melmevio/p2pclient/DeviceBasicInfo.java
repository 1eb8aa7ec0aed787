/*
 * Has public fields only and no logic; other code fills in the values and reads them.
 */
package com.melmevio.p2pclient;

/**
 * Returned by Network_ClientGetDeviceConfig.
 */
public class DeviceBasicInfo {
	public String mac;
	public int video_analog_cnt_max;
	public int video_digital_cnt_max;
	public int merge_ability;
}
