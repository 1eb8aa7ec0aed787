/*
 * Writes token, hostId and fenji as three 4-byte values at offsets 0, 4 and 8. DataMessage calls
 * this writePayload to fill the same first 12 bytes of its own payload.
 */
package com.lorbemex.efamily.frame;

import com.gartadex.net.ByteReader;

/**
 * 握手请求，类型 'h'，负载见 Frame。
 */
public class HandshakeMessage implements ByteReader {
	public long token;	// 令牌
	public long hostId;	// 主机 id
	public long fenji;	// 分机号

	public int payloadLength(int n) {
		return 12;
	}

	public byte frameType() {
		return 'h';
	}

	public int writePayload(byte[] out, int off) {
		Frame.writeUint32(out, off, token);
		Frame.writeUint32(out, off + 4, hostId);
		Frame.writeUint32(out, off + 8, fenji);
		return 12;
	}
}
