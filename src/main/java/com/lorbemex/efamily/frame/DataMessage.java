package com.lorbemex.efamily.frame;

/**
 * 控制命令，类型 'm'：握手的令牌、主机 id、分机号之后接控制字段，负载见 Frame。
 */
public class DataMessage extends HandshakeMessage {
	public char d;	// 控制类型
	public short e;	// 控制端口
	public short f;	// 控制参数
	public byte[] g;	// 命令字节

	public int readBits(int n) {
		return 20 + g.length;
	}

	public byte readByte() {
		return 'm';
	}

	public int readBytes(byte[] out, int off) {
		super.readBytes(out, off);
		int[] s = { d, e, f, g.length };
		for (int i = 0; i < 4; i++) {
			out[off + 12 + i * 2] = (byte) (s[i] >> 8);
			out[off + 13 + i * 2] = (byte) s[i];
		}
		System.arraycopy(g, 0, out, off + 20, g.length);
		return 20 + g.length;
	}
}
