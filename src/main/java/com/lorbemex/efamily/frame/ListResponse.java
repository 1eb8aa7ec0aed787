/*
 * Parses a 4-byte status and then fixed 24-byte entries into entries. It refuses only a payload
 * shorter than the status.
 */
package com.lorbemex.efamily.frame;

import com.gartadex.net.DataFilter;

import java.util.ArrayList;

/**
 * 'h' 应答：状态码和各分机的环境值，负载见 Frame。
 */
public class ListResponse implements DataFilter {
	public int status;
	public ArrayList<ListEntry> entries = new ArrayList<ListEntry>();

	public boolean accept(byte[] data, int start, int len) {
		if (len < 4)
			return false;
		status = Frame.readInt(data, start);
		// An entry is read only if all 24 of its bytes fit: with len 40, one entry is read and the
		// last 12 bytes are ignored. entries is never cleared, so a second accept appends to it.
		for (int p = start + 4; p + 24 <= start + len; p += 24) {
			ListEntry e = new ListEntry();
			e.fenji = Frame.readUint32(data, p);
			e.temp = Frame.readInt(data, p + 4);
			e.illuminance = Frame.readInt(data, p + 8);
			e.airQuality = Frame.readInt(data, p + 12);
			e.noise = Frame.readInt(data, p + 16);
			e.humidity = Frame.readInt(data, p + 20);
			entries.add(e);
		}
		return true;
	}
}
