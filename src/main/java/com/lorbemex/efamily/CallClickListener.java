/*
 * Dialog button handler that dials an ad's target: it builds a tel: URI from the item's target and
 * starts an ACTION_CALL intent through the owning manager's context.
 */
package com.lorbemex.efamily;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

//拨号点击
class CallClickListener implements DialogInterface.OnClickListener {
	private final AdItem item;
	final AdvertiseManager owner;

	CallClickListener(AdvertiseManager owner, AdItem item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Uri telUri = Uri.parse("tel:" + item.target);
		Intent callIntent = new Intent(Intent.ACTION_CALL, telUri);
		owner.context.startActivity(callIntent);
	}
}
