/*
 * ACTION_DIAL only opens the dialer with the number filled in; the user places the call, so no
 * calling permission is needed.
 */
package com.obdetix;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the dialer with the shown arena's phone number.
 */
class CallArenaClickListener implements View.OnClickListener{

	final ShowArenaActivity activity;

	CallArenaClickListener(ShowArenaActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + activity.arena.getTel()));
		activity.startActivity(intent);
	}

}
