/*
 * Holds one packet's bytes together with its sequence number, presentation time and flag, where a
 * flag of 1 marks a key frame.
 */
package com.lorbemex.suv.model;

public class PacketBuffer {
	/**
	 * Allocates a fresh zeroed array and sets size to match. setData replaces the array but leaves
	 * size unchanged.
	 */
	public void allocate(int len) {
		this.data = new byte[len];
		size = len;        			
	}
	public void setData(byte[] data) {
		this.data = data;
	}
	public boolean isKeyFrame(){
		return flag == 1;
	}
	
	byte data[] = null;
	int size = 0; 
	long pts;
	int seq;
	int flag;
	public int getSeq() {
		return seq;
	}
	public int getFlag() {
		return flag;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}
	public long getPts() {
		return pts;
	}
	public void setSeq(int seq) {
		this.seq = seq;
	}
	public void setPts(long pts) {
		this.pts = pts;
	}
	public byte[] getData() {
		return data;
	}
	
	
}
