/*
 * Full-screen video screen. onCreate builds a DisplayWindow, turns the launch extras into a
 * DeviceInfo and connects to the requested port. It also gathers the ports and names of matching
 * appliances into two parallel lists. Each touch on the video view goes through onTouch to the
 * GestureDetector, and a horizontal fling steps channelIndex through those lists and reconnects
 * the same DeviceInfo. onDestroy resets the player only if it is still connected.
 */
package com.lorbemex.suv;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.gartadex.ujet.efamily.R;
import com.lorbemex.efamily.dao.ApplianceRecord;
import com.lorbemex.efamily.dao.AppConfig;
import com.lorbemex.efamily.dao.DaoCache;
import com.lorbemex.suv.display.DisplayWindow;
import com.lorbemex.suv.model.DeviceInfo;

import java.util.ArrayList;

public class MainActivity extends Activity implements GestureDetector.OnGestureListener,View.OnTouchListener {
	DisplayWindow player;
	GestureDetector gestureDetector = new GestureDetector(this);
	DeviceInfo deviceInfo;
	String command ;
	/**
	 * ports and names share indexes, so entry i of each describes the same appliance; channelIndex
	 * points into both.
	 */
	ArrayList ports = new ArrayList();
	ArrayList names =new ArrayList();
	int channelIndex = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.suvmain);		 
		LinearLayout layout = (LinearLayout)findViewById(R.id.play);
		Button closeBtn = (Button)findViewById(R.id.button1);
	 	player = new DisplayWindow(this,0,new PlayerStateListener(this));
	 	player.initNetwork();
		player.setSize(1, -1, -1);
		View view = player.getView();
		layout.addView(view);
		view.setOnTouchListener(this);
		// onDown returns false, so the touch listener declines ACTION_DOWN. Because the view is
		// long-clickable, it consumes that event itself, which keeps the later move and up events,
		// and so the flings, coming to onTouch.
		view.setLongClickable(true);
		closeBtn.setOnClickListener(new CloseClickListener(this));
	    Intent intent =getIntent();
	    // The intent must carry extras, and "param" must be present, because buildDeviceInfo
	    // splits it.
	    Bundle bundle = intent.getExtras();	 
	    String name = bundle.getString( "cmdname");	    
 	    String api = bundle.getString("url");
 	    String param = bundle.getString("param");	
 	    deviceInfo = buildDeviceInfo( api, param);	     
		command = bundle.getString("cmd");
		// If the extra is absent, getShort gives 0.
		short port = bundle.getShort("port");
		closeBtn.setVisibility(View.GONE);
		channelIndex = 0;
		// If several matches share the launch port, the last one wins. With matching ports 3, 5
		// and 7 and launch port 5, channelIndex becomes 1. With no match, it stays 0 and ports
		// stays empty, which turns flings off.
		for(ApplianceRecord record : DaoCache.getAppliances()){	
			if(record.getType().contains("防")){				
				ports.add(record.getCport());	
				names.add(record.getName());
				if(port==record.getCport()){
					channelIndex = ports.size()-1;
				}				
			}
		}
		deviceInfo.setName(name);
		// The first connection uses the launch port, which may not appear in ports.
		player.connect(deviceInfo, port);		
		
		Toast.makeText(this, "左右滑动可以直接切换通道哦", Toast.LENGTH_LONG).show();
	}
	 
	@Override
	protected void onDestroy() { 		
		if (player != null && player.isConnected() == true) {
			player.reset();
		}
		super.onDestroy();
	}
 
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Only horizontal flings faster than 20 in either direction switch channels, and only when
		// a channel was found in onCreate. Other flings return false.
		if((velocityX>20||velocityX<-20)&&ports.size()>0)
		{
			// The current stream is torn down before the next port is connected.
			if (player != null && player.isConnected() == true) {
				player.reset();
			}
			// A positive velocityX moves forward and wraps around. With 3 ports, index 2 goes to
			// 0, and a leftward fling at 0 goes to 2.
			if(velocityX >0){
				channelIndex++;
				if(channelIndex >=ports.size()){
					channelIndex=0;
				}
			}else{
				channelIndex--;
				if(channelIndex <0){
					channelIndex=ports.size()-1;
				}
			}
			deviceInfo.setName((String)names.get(channelIndex));
			// Entries were autoboxed from getCport, and this cast expects them to be Short.
			player.connect( deviceInfo, ((Short)ports.get(channelIndex)).shortValue());	
			return true;
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {		 
		return false;
	}	 
	
	/**
	 * param is split on ':'. With "ab12:xy", the host is "ab12", the password is "xy" and the
	 * default user name is kept. With a single part that has no dot, the credentials come from the
	 * stored user. A part after the second ':' is ignored. The result is also stored in the
	 * deviceInfo field.
	 */
	DeviceInfo buildDeviceInfo(String url,String param){
		String[] strArray = param.split(":");
 
		String ipOrYUN  =strArray[0];
		String username ="Admin";
		String passwd = "";
		if(strArray.length>1){
			passwd = strArray[1];
		}else {
			if (!ipOrYUN.contains(".")) {
				ipOrYUN += ".dddns.org";
				username = new AppConfig(this).getUserName();
				passwd = DaoCache.loadUser(username).getPw();
			}
		}

		Log.e("SUV",ipOrYUN+"..."+param);
		deviceInfo = new DeviceInfo();	 
		// The domain suffix added above is dropped again; a host given with dots is kept whole.
		deviceInfo.setHost(ipOrYUN.endsWith(".dddns.org") ? ipOrYUN.split("[.]")[0] : ipOrYUN);
		deviceInfo.setPassword(username);
		deviceInfo.setPwd(passwd);		 
		// The port is fixed for every device, and parsing happens in DeviceInfo.setPort.
		deviceInfo.setPort("6001");		 
		deviceInfo.setChannelCount(16);
		
		return deviceInfo;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);		 
	}
 	
	
	
}
