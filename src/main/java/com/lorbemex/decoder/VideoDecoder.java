/*
 * Wraps a native AVC decoder referenced by an integer handle. init creates it from the codec setup
 * data, decodeFrame feeds it packets, copyFrameTo fills a bitmap with the current picture, and
 * close frees it and zeroes the handle. Every call passes the handle to native code, so init must
 * come before the others.
 */
package com.lorbemex.decoder;

import android.graphics.Bitmap;

public class VideoDecoder {
    public static int sizeLimit = 28;
    private int handle;
    private int width;
    private int height;

    private native int initAVCWithPrivateData(byte[] csd0, int width, int height, int count);
    private native int decodeVideoFrame(int handle, byte[] data, int length);
    private native int fillBitmap(int handle, Bitmap bitmap);
    private native void closeAVCDecoder(int handle);
    private native int getWidth(int handle);
    private native int getHeight(int handle);

    public int copyFrameTo(Bitmap bmp){
        // A null bitmap returns -1 without reaching native code.
        return bmp == null ? -1 : this.fillBitmap(handle, bmp);
    }

    public int decodeFrame(byte[] data){
        return this.decodeVideoFrame(handle, data, data.length);
    }
    public void close(){
        this.closeAVCDecoder(handle);
        handle = 0;
    }
    public void init(byte[] data, int width, int height, int count){
        this.width = width;
        this.height = height;
        this.handle = this.initAVCWithPrivateData(data, width, height, count);
    }
    public int getVideoWidth(){
        return this.getWidth(handle);
    }
    public int getVideoHeight(){
        return this.getHeight(handle);
    }
}
