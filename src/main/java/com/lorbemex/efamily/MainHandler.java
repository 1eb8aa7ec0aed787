/*
 * Runs on the UI thread and dispatches the activity's messages by their what code. Code 41 carries
 * a decoded response. List responses update and save each room's sensor values with a local
 * timestamp, result responses may raise an alert, and both end in onHostResult. Code 23 is the
 * periodic tick from RefreshTimerTask. Codes 31 and 32 handle a lost connection, and code 30
 * offers a client update.
 */
package com.lorbemex.efamily;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.gartadex.ujet.efamily.R;
import com.lorbemex.efamily.dao.DaoCache;
import com.lorbemex.efamily.dao.RoomRecord;
import com.lorbemex.efamily.frame.ListEntry;
import com.lorbemex.efamily.frame.ListResponse;
import com.lorbemex.efamily.frame.ResultResponse;

import java.util.Calendar;

class MainHandler extends Handler {
	final MainActivity activity;
	
	MainHandler(MainActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
    	switch (msg.what) {
        case        41:
            // Dispatch compares exact classes, so a subclass of ListResponse or ResultResponse
            // falls through to the last branch.
            if(msg.obj.getClass()==ListResponse.class){
        		ListResponse resp=(ListResponse)msg.obj;
        		for(ListEntry entry: resp.entries){
        			// Entries with fenji 0 are skipped; other entries update only rooms found by
        			// that fenji, and entries with no matching room are ignored.
        			if(entry.fenji==0)
        				continue;
        			Log.e("MAIN","cur fj="+activity.r.getFenji()+",env count="+resp.entries.size()+","+entry.fenji);
        			RoomRecord room=DaoCache.findRoomByFenji(entry.fenji);
        			if(room!=null){
        				room.setTemp(entry.temp);
        				room.setIlluminance(entry.illuminance);
        				room.setAirQuality(entry.airQuality);
        				room.setNoise(entry.noise);		
        				room.setHumidity(entry.humidity);		
        				   				    				
        				Calendar calendar = Calendar.getInstance();//日历对象
        				
        				// Builds a stamp as year-month-day HH:mm:ss. The month is shifted up from
        				// Calendar's zero base and is not padded, while the time fields are: month
        				// 6, hour 9, minute 5, second 3 gives "-7-" and "09:05:03".
        				String notes = calendar.get(Calendar.YEAR)+"-"+(calendar.get(Calendar.MONTH)+1)+"-"
        						+calendar.get(Calendar.DATE)+" ";        	
        				int h=calendar.get(Calendar.HOUR_OF_DAY);
        				if(h>9)
        					notes+=h;
        				else
        					notes=notes+"0"+h;

        				int m=calendar.get(Calendar.MINUTE);
        				if(m>9)
        					notes=notes+":"+m;        				
                		else
                			notes=notes+":0"+m;
                		
        				int s=calendar.get(Calendar.SECOND);
        				if(s>9)
        					notes=notes+":"+s;
                		else
                			notes=notes+":0"+s;
                		
                		room.setNotes(notes);
                	
        				room.save(DaoCache.getDb());
        			}
        			
        		}
        		// The room view is refreshed only for status 0 or 111, but onHostResult receives
        		// every status.
        		if(resp.status==0||resp.status==111){
            		activity.updateRoomView(null,activity.r);
            	}
        		activity.onHostResult(resp.status);
        			
        	}else if(msg.obj.getClass()==ResultResponse.class) {
        		ResultResponse resp=(ResultResponse)msg.obj;
        		// Status -1 shows an informational alert only; -2 shows one whose OK button
        		// finishes the activity.
        		if(resp.status==-1){
        			new AlertDialog.Builder(activity)
                    .setTitle("提示")
                    .setMessage("主机未登录中继，请稍候再试")
                    .setPositiveButton(R.string.ok,
                            null).create()
                    .show();
        		}else if(resp.status==-2){
        			new AlertDialog.Builder(activity)
                    .setTitle("提示")
                    .setMessage("主机已被占用，请退出客户端")
                    .setPositiveButton(R.string.ok,
                            new FinishOnOkListener(this)).create()
                    .show();
        		}        	
        		
        		activity.onHostResult(resp.status);
        	}else{
        		activity.setBusy(false);
        		Log.e("MAIN","unknown MSG_DATA:"+msg.obj.getClass());
        	}
				    
            break;
        case 23:
			// timeoutSec counts ticks; the timeout fires only on the tick that moves it from 1 to
			// 0, and the counter then stays at 0.
			if(activity.timeoutSec>0){
				activity.timeoutSec--;
				if(activity.timeoutSec==0){
					activity.setBusy(false);	//超时，停转圈
					Toast.makeText(activity,"超时",Toast.LENGTH_SHORT).show();		
        		}
			}
			activity.tickIdle();
			// Refresh ticks are skipped while the connection is marked failed, but runScene is
			// still called and is told that state.
			if(!activity.failed)
			   activity.tickRefresh();
			
			activity.runScene(activity.failed);
			activity.advanceAd();
			break;
        case 31:
        	// Without a tcp connection there is nothing to reconnect, so the activity finishes
        	// instead.
        	if(activity.tcp!=null){
        		activity.progress = ProgressDialog.show(activity,null, "重新连接主机", true,true);
        		activity.tcp.connect(activity.listener);
        	}else{
        		activity.finish();
        	}
        	break;
        case 32:
        	// The dialog cannot be cancelled, so the user must choose retry, which reconnects, or
        	// cancel, which finishes the activity.
        	new AlertDialog.Builder(activity)
            .setTitle("提示")
            .setMessage("连接失败，是否重试？")
            .setPositiveButton(R.string.ok,
                    new ReconnectListener(this)).setNegativeButton(R.string.cancel, new CancelFinishListener(this))
            .setCancelable(false).create()            
            .show();
            break;
        case 30:
        	ClientInfo update = (ClientInfo) msg.obj;
            AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                    .setTitle("发现新版本")
                    .setMessage(update.message)
                    .setPositiveButton("立即下载",
                            new UpdateDownloadListener(this, update));
            // A forced update gets no cancel button, and because the dialog is not cancelable it
            // can only be closed by starting the download.
            if(!update.forced)
            	builder.setNegativeButton(R.string.cancel,null);
            builder.setCancelable(false)
            	   .create()
            	   .show();
        }

	}

}
