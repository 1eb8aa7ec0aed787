/*
 * Network listener for the host connection that reports events back to MainActivity. Connect and
 * close events dismiss any open progress dialog. Close events are split into a failed connection
 * (unknown host, timeout, refused) and a dropped connection, passed to postProgress as 32 and 31.
 * Received bytes are parsed into a Frame, and its decoded body is handed to the activity's handler
 * as message 41 so it is processed on the UI thread.
 */
package com.lorbemex.efamily;

import android.os.Message;
import android.util.Log;

import com.gartadex.net.Listener;
import com.gartadex.net.SocketError;
import com.lorbemex.efamily.frame.Frame;

class ConnectionCallback implements Listener {
	final MainActivity activity;
	
	ConnectionCallback(MainActivity activity) {
		this.activity = activity;
	}

	/**
     * 处理连接成功事件
     */
	@Override
	public int onConnected() {
		if(activity.progress!=null)
    		activity.progress.dismiss();
		Log.e("MAIN","connected");  		
		activity.failed=false;	
		return 0;
	}

	/**
     * 处理数据连接关闭事件
     * @param socketError
     *            错误码，参见SocketError
     */
	@Override
	public int onClosed(SocketError socketError) {
		if(activity.progress!=null)
    		activity.progress.dismiss();
		if (socketError == SocketError.UNKNOWN_HOST
                || socketError == SocketError.CONNECT_TIMEOUT
                || socketError == SocketError.CONNECT_REFUSED)
			activity.postProgress("连接失败", 32);
		else
			activity.postProgress("连接断开", 31);
		return 0;
	}

	/**
     * 处理收到数据事件
     * @param data
     *            接收的数据包
     * @param i
     *            数据包长度
     */
	@Override
	public int onData(byte[] data, int i) {
		Frame frame=new Frame();
		// A result of zero or less means decoding failed, and the packet is logged and dropped
		// without notifying the activity.
		int ret=frame.parseFrame(data, 0, data.length);
		if(ret<=0){
			Log.e("MAIN", "decode error:"+ret+":"+i);
			return 0;
		}
		Log.e("MAIN", "decode ok:"+ret+"/"+i+",type="+frame.type);
		Message message = Message.obtain(activity.handler);
		message.obj=frame.codec;
		message.what = 41;
        message.sendToTarget();
		return 0;
	}

}
