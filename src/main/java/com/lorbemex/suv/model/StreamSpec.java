/*
 * Plain holder for a stream's width, height, bitrate and frame rate.
 */
package com.lorbemex.suv.model;

public class StreamSpec{	
	public short width ; 	
	public short height ;	
	public int bitrate ;	
	public short frameRate;
}
