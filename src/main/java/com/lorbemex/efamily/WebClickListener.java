/*
 * Dialog button handler that opens an ad's web target: the target is parsed as a URI with no
 * scheme added, and an ACTION_VIEW intent is started through the manager's context.
 */
package com.lorbemex.efamily;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

//网址点击
class WebClickListener implements DialogInterface.OnClickListener {
	private final AdItem item;
	final AdvertiseManager owner;
	WebClickListener(AdvertiseManager owner, AdItem item) {
		this.owner = owner;
		this.item = item;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Uri uri = Uri.parse(item.target);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		owner.context.startActivity(intent);
	}
}
