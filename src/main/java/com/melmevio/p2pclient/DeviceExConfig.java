/*
 * Holds two int settings, video standard and disk configuration, as public mutable fields.
 */
package com.melmevio.p2pclient;

public class DeviceExConfig {
	public int video_standard;
    public int disk_cfg;
}
