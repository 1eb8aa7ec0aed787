/*
 * Filled by ListResponse.accept, one per 24-byte entry; fenji is read unsigned and the rest as
 * ints.
 */
package com.lorbemex.efamily.frame;

/**
 * 'h' 应答中一个分机的环境值。
 */
public class ListEntry {
	public long fenji;	// 分机号
	public int temp;	// 温度
	public int illuminance;	// 光照
	public int airQuality;	// 空气质量
	public int noise;	// 噪声
	public int humidity;	// 湿度
}
