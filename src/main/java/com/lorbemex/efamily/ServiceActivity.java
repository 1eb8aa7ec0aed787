/*
 * Shows the service centre screen with three launcher entries and a rotating text banner fed by
 * AdvertiseManager from adv.txt in the app's files directory. A Timer started in onCreate runs
 * ServiceRefreshTask every second and is cancelled in onDestroy. advance changes the banner text
 * on every tenth call.
 */
package com.lorbemex.efamily;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.gartadex.ujet.efamily.R;

import java.util.Timer;

/**
 * 便民服务中心
 */
public class ServiceActivity extends Activity {
    Timer timer;
	/**
	 * Counts advance calls since the last text change, from 0 to 9.
	 */
	int adTicks;
	Handler handler=new ServiceRefreshHandler(this);
	AdvertiseManager adLoader;
	Typeface typeface=null;
	private TextSwitcher switcher;
	
	void advance(){
		// Starting from 0, nine calls raise the count to 9, and the tenth resets it and shows the
		// next text.
		if(adTicks<9){
			adTicks++;
		}
		else{
			adTicks=0;
			switcher.setText(adLoader.nextText());
		}
	}
	
	void setupSwitcher(){
		String fileName=getFilesDir().getPath()+"/adv.txt";
		adLoader=new AdvertiseManager(this,fileName);
		switcher=(TextSwitcher)findViewById(R.id.switcher);
		switcher.setFactory(new ServiceTextViewFactory(this));
		Animation anim_in=AnimationUtils.loadAnimation(this,android.R.anim.fade_in);
		Animation anim_out=AnimationUtils.loadAnimation(this,android.R.anim.fade_out);
		anim_in.setDuration(1000);
		anim_out.setDuration(1000);
		switcher.setInAnimation(anim_in);
		switcher.setOutAnimation(anim_out);
		switcher.setText(adLoader.nextText());
		switcher.setOnClickListener(new ServiceTabClickListener(this));
	}

	
	public void stopTimer(){
		if(timer!=null) timer.cancel();
	}
	
	/**
	 * Any running timer is cancelled first, so at most one task stays scheduled. The first run
	 * comes one second after the start, then once every second.
	 */
	public void startTimer(){
		if(timer!=null) timer.cancel();
		timer=new Timer();
		timer.schedule(new ServiceRefreshTask(this), 1000, 1000);
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.service);
		Button button=(Button)this.findViewById(R.id.back);
		button.setOnClickListener(new ServiceCloseListener(this));
		// One listener object is shared by all three entry views.
		View.OnClickListener listener=new ServiceAppLauncherListener(this);
		TextView v= (TextView)findViewById(R.id.type1);
		v.setOnClickListener(listener);
		v= (TextView)findViewById(R.id.type2);
		v.setOnClickListener(listener);
		v= (TextView)findViewById(R.id.type3);
		v.setOnClickListener(listener);
        setupSwitcher();
		startTimer();
    }
    
    @Override
    protected void onDestroy(){
    	stopTimer();
    	super.onDestroy();
    }
}
