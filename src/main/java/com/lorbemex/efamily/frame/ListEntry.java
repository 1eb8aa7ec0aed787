package com.lorbemex.efamily.frame;

/**
 * 'h' 应答中一个分机的环境值。
 */
public class ListEntry {
	public long entryId;	// 分机号
	public int valueA;	// 温度
	public int valueB;	// 光照
	public int valueC;	// 空气质量
	public int valueD;	// 噪声
	public int valueE;	// 湿度
}
