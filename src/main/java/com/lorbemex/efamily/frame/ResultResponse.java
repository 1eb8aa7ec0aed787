/*
 * Reads only the 4-byte status; any further payload bytes are ignored.
 */
package com.lorbemex.efamily.frame;

import com.gartadex.net.DataFilter;

/**
 * 'm' 应答：状态码，负载见 Frame。
 */
public class ResultResponse implements DataFilter {
	public int status;

	public boolean accept(byte[] data, int start, int len) {
		// On a short payload, status keeps its earlier value.
		if (len < 4)
			return false;
		status = Frame.readInt(data, start);
		return true;
	}
}
