package com.lorbemex.efamily.frame;

import com.gartadex.net.ByteReader;

/**
 * 握手请求，类型 'h'，负载见 Frame。
 */
public class HandshakeMessage implements ByteReader {
	public long a;	// 令牌
	public long b;	// 主机 id
	public long c;	// 分机号

	public int readBits(int n) {
		return 12;
	}

	public byte readByte() {
		return 'h';
	}

	public int readBytes(byte[] out, int off) {
		Frame.writeUint32(out, off, a);
		Frame.writeUint32(out, off + 4, b);
		Frame.writeUint32(out, off + 8, c);
		return 12;
	}
}
