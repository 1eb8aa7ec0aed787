package com.lorbemex.suv.model;

/**
 * Plain value holder with no checks for the audio stream. The short fields limit the encode
 * type, height, frame rate and bitrate to 32767.
 */
public class ConnectionParams{
	public int stream;
	public int sampleRate;
	public short frameRate;
	public short encodeType;
	public short height;
	public short bitrate;
	public int getSampleRate() {
		return sampleRate;
	}
	public void setSampleRate(int sampleRate) {
		this.sampleRate = sampleRate;
	}
	public void setEncodeType(short encodeType) {
		this.encodeType = encodeType;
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
