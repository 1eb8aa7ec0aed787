/*
 * Groups one channel's stream spec and connection params; the channel defaults to 0.
 */
package com.lorbemex.suv.model;

public class StreamInfo {
	public StreamSpec spec = new StreamSpec();
	public ConnectionParams params = new ConnectionParams();
	public int channel  = 0;
	 
}
