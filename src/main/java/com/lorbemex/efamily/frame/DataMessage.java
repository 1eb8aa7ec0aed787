/*
 * Extends the 12-byte handshake payload with four 16-bit fields and then the command bytes. The
 * payload length is 20 plus cmds.length, for example 23 for three command bytes.
 */
package com.lorbemex.efamily.frame;

/**
 * 控制命令，类型 'm'：握手的令牌、主机 id、分机号之后接控制字段，负载见 Frame。
 */
public class DataMessage extends HandshakeMessage {
	public char ctype;	// 控制类型
	public short cport;	// 控制端口
	public short cparam;	// 控制参数
	public byte[] cmds;	// 命令字节

	public int payloadLength(int n) {
		return 20 + cmds.length;
	}

	public byte frameType() {
		return 'm';
	}

	public int writePayload(byte[] out, int off) {
		super.writePayload(out, off);
		int[] s = { ctype, cport, cparam, cmds.length };
		for (int i = 0; i < 4; i++) {
			// Each value is written high byte first at offsets 12 to 19, and only its low 16 bits
			// are written.
			out[off + 12 + i * 2] = (byte) (s[i] >> 8);
			out[off + 13 + i * 2] = (byte) s[i];
		}
		System.arraycopy(cmds, 0, out, off + 20, cmds.length);
		return 20 + cmds.length;
	}
}
