/*
 * Whatever state is reported, the overlay of the activity's player is refreshed, so
 * activity.player must already be assigned when the first callback arrives.
 */
package com.lorbemex.suv;

import com.lorbemex.suv.display.DisplayStateListener;
import com.lorbemex.suv.display.DisplayWindow;

class PlayerStateListener implements DisplayStateListener{
	final MainActivity activity;
	PlayerStateListener(MainActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onStateChanged(DisplayWindow window, int state) {
		activity.player.overlay.update();
	}
	
}
