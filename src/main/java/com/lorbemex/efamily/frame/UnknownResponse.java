/*
 * Accepts any payload, even an empty one, and keeps nothing from it.
 */
package com.lorbemex.efamily.frame;

import com.gartadex.net.DataFilter;

/**
 * 其他类型的应答：负载不解析。
 */
public class UnknownResponse implements DataFilter {

	public boolean accept(byte[] data, int start, int len) {
		return true;
	}
}
