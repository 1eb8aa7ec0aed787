/*
 * Builds a batch request payload: the timestamp and session id, then, for each DataMessage given
 * to add, its type as a 32-bit value followed by that message's payload. types and msgs are
 * parallel lists that match index for index.
 */
package com.lorbemex.efamily.frame;

import com.gartadex.net.ByteReader;

import java.util.ArrayList;

/**
 * 定时请求，类型 's'：时间戳、会话号，后接若干 (类型, DataMessage)，负载见 Frame。
 */
public class CompositeMessage implements ByteReader {
	public long timestamp;
	public long sessionId;
	final ArrayList<Integer> types = new ArrayList<Integer>();
	final ArrayList<DataMessage> msgs = new ArrayList<DataMessage>();

	public boolean isEmpty() {
		return msgs.isEmpty();
	}

	public void add(int type, DataMessage msg) {
		types.add(type);
		msgs.add(msg);
	}

	public int payloadLength(int n) {
		// Example: two messages with 3 and 0 command bytes give 8 + (4 + 23) + (4 + 20) = 59
		// bytes. The argument n is not used.
		int len = 8;
		for (DataMessage m : msgs)
			len += 4 + m.payloadLength(0);
		return len;
	}

	public byte frameType() {
		return 's';
	}

	public int writePayload(byte[] out, int off) {
		Frame.writeUint32(out, off, timestamp);
		Frame.writeUint32(out, off + 4, sessionId);
		int p = off + 8;
		for (int i = 0; i < msgs.size(); i++) {
			Frame.writeUint32(out, p, types.get(i));
			p += 4 + msgs.get(i).writePayload(out, p + 4);
		}
		return p - off;
	}
}
