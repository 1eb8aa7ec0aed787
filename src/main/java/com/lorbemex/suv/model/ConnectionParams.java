package com.lorbemex.suv.model;

/**
 * Plain value holder with no checks. The short fields limit width, height, frame rate and bitrate
 * to 32767.
 */
public class ConnectionParams{
	public int stream;
	public int channel;
	public short frameRate;
	public short width;
	public short height;
	public short bitrate;
	public int getChannel() {
		return channel;
	}
	public void setChannel(int channel) {
		this.channel = channel;
	}
	public void setWidth(short width) {
		this.width = width;
	}
	public void setStream(int stream) {
		this.stream = stream;
	}
	public void setHeight(short height) {
		this.height = height;
	}
	public void setBitrate(short bitrate) {
		this.bitrate = bitrate;
	}
	public void setFrameRate(short frameRate) {
		this.frameRate = frameRate;
	}
	
	 
	
}
