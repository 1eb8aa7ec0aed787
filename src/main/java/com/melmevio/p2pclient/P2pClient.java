/*
 * Binds Java to a native client library, loaded when the class is initialised, whose native
 * methods cover login, live view, playback, time, colour, PTZ and configuration. Three public
 * methods turn frames and connection events into messages on mMHandler. Message 1 routes a live
 * frame to the listener for its stream, 2 sends a playback frame to the playback listener, and 3
 * logs out a dropped device and logs it back in if any of its channels still has a session. The
 * handler therefore runs listener calls and reconnects on its own thread, not on the caller's.
 */
package com.melmevio.p2pclient;

import android.os.Handler;
import android.os.Message;

import com.lorbemex.suv.cache.DeviceCache;
import com.lorbemex.suv.model.DeviceInfo;
import com.lorbemex.suv.net.DeviceManager;

public class P2pClient {
	static {
		// Done in the static initialiser so the native methods are bound before any can be called;
		// if the library cannot be loaded, initialising the class fails.
		System.loadLibrary("MelmeVio");
	}
	
	public static native int Network_ClientInit();
	
	public static native int Network_ClientUnInit();
	
	/**
	 * Returns a handle; the reconnect path treats -1 as failure and otherwise stores the value as
	 * the device id.
	 */
	public native int Network_ClientLogin(String Ip,int Port,String UserName,String Password);
	
	
	/**
	 * Takes the handle returned by login; the reconnect path counts a return of 0 as success.
	 */
	public native int Network_ClientLogout(int handle);
	
	public native int Network_ClientStartLive(int handle,int ChannelIndex,int Stream);
	
	public static native int Network_ClientStopLive(int handle);
	
	public static native int Network_ClientSetDiskConfig(int ChannelIndex,int Stream);
	
	public static native int Network_ClientSetDeviceStandardConfig(int ChannelIndex,int Stream);
	
	public static native int Network_ClientSetDeviceTimeConfig(int ChannelIndex,int yy,int mm,int dd,int hh,int mi,int ss);
	
	public native byte[] Network_ClientGetDayRecTime(int ChannelIndex,int yy,int mm,int dd,int hh);
	
	public native int Network_ClientStartPlaybackEx(int ChannelIndex,int yy,int mm,int dd,int hh,int mi,int ss);
	
	public native int Network_ClientPlaybackControl(int ChannelIndex,int Control, int value1, int value2, int value3,int value4,int value5);
	
	public native int Network_ClientStopPlayback(int ChannelIndex);
	
	public native TimeConfig Network_ClientGetDeviceTimeConfig(int ChannelIndex,int flag);
	
	public native NetworkConfig Network_ClientGetNetworkConfig(int ChannelIndex);
	
	public static native int Network_ClientPTZControl(int ChannelIndex,int Control,int Control_Value,int Direction_Command,int Direction_Value);
	
	public native DeviceBasicInfo Network_ClientGetDeviceConfig(int ChannelIndex);
	
	public native DeviceExConfig Network_ClientGetDeviceExConfig(int ChannelIndex);
	
	public static native int Network_ClientSetChannelColorConfig(int ChannelIndex,int Chroma,int Contrast,int Bright,int Saturation);
	public native ColorConfig Network_ClientGetChannelColorConfig(int ChannelIndex,int flag);
	public static final int ePlaybackPause = 1;
	public static final int ePlaybackResume = 2;
	public static final int ePlaybackFast = 3;
	public static final int ePlaybackSlow = 4;
	public static final int ePlaybackNormalSpeed = 5;
	public static final int ePlaybackOpenSound = 7;
	public static final int ePlaybackCloseSound = 8;
	public static final int ePlaybackSeek = 10;
	
	public static final int ENCODE_TYPE_ADPCM_IMA = 100;
	public static final int ENCODE_TYPE_PCM       = 101;
	public static final int ENCODE_TYPE_AUDIO_G711  = 200;  
	public static final int ENCODE_TYPE_AUDIO_G711_A = 201;
	public static final int ENCODE_TYPE_AUDIO_G711_U = 202;
	
	/**
	 * These PTZ codes repeat those in Config with the same values and add the three iris codes.
	 */
	public static final int PTZ_DIRECTION = 1;
	public static final int PTZ_ZOOM = 2;
	public static final int PTZ_FOCUS = 3;
	public static final int PTZ_IRIS =4;
	
	public static final int PTZ_DIRCTION_UP	 = 0;
	public static final int PTZ_DIRCTION_DOWN 	= 1;
	public static final int PTZ_DIRCTION_LEFT 	= 2;
	public static final int PTZ_DIRCTION_RIGHT 	= 3;
	public static final int PTZ_DIRCTION_LEFT_UP = 4;
	public static final int PTZ_DIRCTION_LEFT_DOWN 	= 5;
	public static final int PTZ_DIRCTION_RIGHT_UP 	= 6;
	public static final int PTZ_DIRCTION_RIGHT_DOWN = 7;	
	public static final int PTZ_DIRCTION_STOP 	 	= 8;
	
	public static final int PTZ_ZOOM_WIDE	 = 0;
	public static final int PTZ_ZOOM_TELE 	= 1;
	public static final int PTZ_ZOOM_STOP	 = 2;
	
	public static final int PTZ_IRIS_OPEN = 0;
	public static final int PTZ_IRIS_CLOSE = 1;
	public static final int PTZ_IRIS_STOP = 2;
	
	public static final int PTZ_FOCUS_NEAR	  	= 0;
	public static final int PTZ_FOCUS_FAR 	 	= 1;
	public static final int PTZ_FOCUS_STOP 		= 2;
	
	/**
	 * connectStatus compares its errorCode with these; only eEventNetDisconnect leads to any
	 * action there.
	 */
	public static final int eEventTypeAlarm =  	0x0101;
	public static final int eEventTypeVLost =  	0x0201;
	public static final int eEventTypeMotion =  0x0301;
	public static final int eEventTypeHDD =   	  0x0701;
	public static final int eEventTypeSystem = 	0x1001;
	public static final int eEventNetDisconnect =   0x00010001;
	public static final int eEventNetReconnect =   0x00011001;
	
	static ManagerListener mlis;
	public int stream;
	private Handler mHandler;
	
	/**
	 * Message.obtain takes a pooled message bound to mMHandler; the frame is handled later on the
	 * handler's thread, not on the caller's.
	 */
	public void streamFormatBC(FramePacket pFramePacket)
	{
		Message msg = Message.obtain(mMHandler);
        msg.what = 1;
        msg.obj = pFramePacket;
        msg.sendToTarget();
	}
	
	/**
	 * Acts only on a disconnect event: it finds the cached device whose deviceId equals the handle
	 * and queues it as message 3. Any other code, or a handle no cached device holds, does
	 * nothing.
	 */
	public void connectStatus(int handle,int errorCode)
	{
		if(errorCode == eEventNetDisconnect)
        {
			// The break stops at the first match, so if two cached devices held the same handle
			// only the first would be reset.
			for(int i = 0;i < DeviceCache.size();i++)
			{
				if(((DeviceInfo) DeviceCache.getDevices().get(i)).deviceId == handle)
				{
					DeviceInfo pInfo = (DeviceInfo) DeviceCache.getDevices().get(i);
					Message msg = Message.obtain(mMHandler);
			        msg.what = 3;
			        msg.obj = pInfo;
			        msg.sendToTarget();
					break;
				}
			}
        }
	}
	
	/**
	 * Created as a field, so it binds to the looper of the thread that constructs the P2pClient;
	 * constructing it on a thread without a looper throws.
	 */
	public Handler mMHandler = new Handler()
	{
		public void handleMessage(Message msg) 
		{
           switch (msg.what) 
           {
	           case 1:
	        	   FramePacket pFramePacket = (FramePacket) msg.obj;
	        	   // Frames are routed by their own stream field, so each stream can have its own
	        	   // listener; when none is registered the frame is dropped.
	        	   ManagerListener l = DeviceManager.getListener(pFramePacket.stream);
	               if(l != null)
	            	   l.onFrameInfo(pFramePacket);
	        	   break;
	           case 2:
	        	   if(DeviceManager.playbackListener!=null)
	        		   DeviceManager.playbackListener.onFrameInfo(( FramePacket) msg.obj);
	        	   break;
	           case 3:
	        	   System.out.println("尝试关闭通道，清空显示");
	        	   DeviceInfo pInfo = (DeviceInfo) msg.obj;
	        	   // Logout must return 0 before the device is reset; any other value leaves the
	        	   // device as it was and only prints a failure line.
	        	   if(P2pClient.this.Network_ClientLogout(pInfo.deviceId)==0)
	        	   {
	        		   DeviceManager.resetDevice(pInfo);
	        	       // -1 marks no session, so a later disconnect event with the old handle no
	        	       // longer matches this device.
	        	       pInfo.deviceId = -1;
	        	       pInfo.setOnline(false);
	        	       System.out.println("关闭设备连接成功");
	        	       // Sessions are looked up by channel number starting at 1, hence i+1. The
	        	       // first channel whose session id is not -1 triggers a single login for the
	        	       // whole device, and the loop then stops; with no such channel the device
	        	       // stays offline.
	        	       for(int i=0;i<pInfo.channelCount;i++)
	        	       {
	        	    	   int sessionId = DeviceManager.findSessionId(pInfo, i+1);
		        		   if(sessionId!=-1)
		        		   {
		        			   System.out.println("有通道在申请播放，重连");
		        			   // Set online before the attempt and set back offline if login
		        			   // returns -1.
		        			   pInfo.setOnline(true);
			        		   int handle = P2pClient.this.Network_ClientLogin(pInfo.getHost(), pInfo.getPort(), pInfo.getPassword(),pInfo.getPwd());
				       	       if(handle != -1)
				       	       {
				       	    	   pInfo.deviceId = handle;
				       	       }
				       	       else
				       	       {
				       	    	   pInfo.setOnline(false);
				       	    	   System.out.println("设备连接失败");
				       	       }
				       	       break;
		        		   }
	        	       }
	        	   }
	        	   else
	        	   {
	        		   System.out.println("关闭设备连接失败");
	        	   }
	        	   break;
           } 
           // The base Handler.handleMessage does nothing, so this call adds no behaviour for a
           // plain Handler.
           super.handleMessage(msg);
        }
     };
	
	/**
	 * Works like streamFormatBC but uses message 2, which goes to the single playback listener
	 * instead of being routed by stream.
	 */
	public void VideoPlayBackBC(FramePacket data_p2pFrmInfo)
	{
		Message msg = Message.obtain(mMHandler);
        msg.what = 2;
        msg.obj = data_p2pFrmInfo;
        msg.sendToTarget();	
	}
	
}
