/*
 * Computes a 16-bit CRC over buf[off] to buf[off+len-1], shifting each byte in from the top.
 */
package com.lorbemex.efamily.frame;

/**
 * CRC-16/CCITT-FALSE: 多项式 0x1021，初值 0xFFFF，不反转，不异或输出。
 */
public class Crc16 {

	public short checksum(byte[] buf, int off, int len) {
		int crc = 0xffff;
		for (int i = off; i < off + len; i++) {
			crc ^= (buf[i] & 0xff) << 8;
			for (int j = 0; j < 8; j++)
				crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
		}
		// Bits above bit 15 build up in the int but never feed back into the low 16 bits. The cast
		// keeps only those 16 bits, so results above 0x7FFF come out negative.
		return (short) crc;
	}
}
