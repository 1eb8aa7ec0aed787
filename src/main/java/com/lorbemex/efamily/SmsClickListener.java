/*
 * Dialog button handler that opens an SMS composer for an ad: it builds an smsto: URI from the
 * item's target and starts an ACTION_VIEW intent through the manager's context.
 */
package com.lorbemex.efamily;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

//短信点击
class SmsClickListener implements DialogInterface.OnClickListener {
	private final AdItem item;
	final AdvertiseManager owner;
	SmsClickListener(AdvertiseManager owner, AdItem item) {
		this.owner = owner;
		this.item = item;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Uri uri = Uri.parse("smsto:" + item.target);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		owner.context.startActivity(intent);
	}
}
