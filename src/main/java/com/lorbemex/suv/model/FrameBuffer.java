/*
 * Holds one frame's bytes, size and timestamp. setData stores the caller's array reference without
 * copying it.
 */
package com.lorbemex.suv.model;

public class FrameBuffer {

	private byte data[] = null;

	private int size;

	private long timestamp;

	public void setTimestamp(long timestamp){
		this.timestamp = timestamp;
	}

	public void setSize(int size){
		this.size = size;
	}

	public void setData(byte data[]){
		this.data = data;
	}

	public byte [] getData(){
		return data;
	}

}
