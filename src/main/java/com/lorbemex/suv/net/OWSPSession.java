/*
 * Loads the native OWSP library the first time the class is used. Its nested ReturnData reads
 * numbers from a byte array, starting at an offset.
 */
package com.lorbemex.suv.net;

public class OWSPSession {
	private static final String TAG = "OWSPSession";

	private int mNativeSession;
	private OWSPListener mOWSPListener;
	
	static {
		System.loadLibrary("OWSP");
	}

	public static class ReturnData {
		byte[] starter;
		int offset;
		int eventType;
		int length;

		public byte bytes(int addr) {
			return starter[offset + addr];
		}
		
		public int bytes2int() {
			return bytes2int(0);
		}

		/**
		 * Little-endian: bytes 01 02 00 00 give 0x0201 = 513.
		 */
		public int bytes2int(int addr) {
			return (((starter[offset + addr] & 0xff)) | (((starter[offset
					+ addr + 1] << 8) & 0xff00)
					| (((starter[offset + addr + 2] << 16) & 0xff0000)) | (((starter[offset
					+ addr + 3] << 24) & 0xff000000))));
		}

		public short bytes2short(int addr) {
			return (short) (((starter[offset + addr] & 0xff)) | ((starter[offset
					+ addr + 1] << 8) & 0xff00));
		}

		/**
		 * Big-endian. Adding 256 undoes sign extension. For bytes 01 FF, ret is 1, then 256 + (-1)
		 * = 255, then 511 = 0x01FF.
		 */
		public int bytes2ushort(int addr) {
			int ret = 0;
			for (int i = 0; i < 2; i++) {
				ret = 256 * ret + starter[offset + addr + i];
				if (starter[offset + addr + i] < 0) {
					ret += 256;
				}
			}
			return ret;
		}

		/**
		 * Same big-endian method over four bytes. A long holds values above Integer.MAX_VALUE.
		 */
		public long bytes2uint(int addr) {
			long ret = 0;
			for (int i = 0; i < 4; i++) {
				ret = 256 * ret + starter[offset + addr + i];
				if (starter[offset + addr + i] < 0) {
					ret += 256;
				}
			}
			return ret;
		}
	}

}
