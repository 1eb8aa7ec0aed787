/*
 * A plain carrier with public mutable fields and no methods, so any code holding a packet can
 * change it.
 */
package com.melmevio.p2pclient;

/**
 * One frame of a live stream, built by the native library and handed to streamFormatBC.
 * stream is the live session; frame_type 1 is a key frame, 2 audio.
 */
public class FramePacket {
	public int stream;
	public int width;
	public int height;
	public int frame_type;
	public int encode_type;
	public long ts_sec;
	public long ts_usec;
	public byte[] data;
	public int length;
	public int frame_no;
}
