/*
 * Opens QRcodeShowActivity for the current event, passing eventId under "eventid", with the
 * right-in, left-out slide.
 */
package com.obdetix;

import android.content.Intent;
import android.view.View;

class QrCodeClickListener implements View.OnClickListener {
	final EventDetailActivity owner;
	

	QrCodeClickListener(EventDetailActivity owner) {
		this.owner = owner;
	
	}
	
	public void onClick(View v) {
		
		Intent intent = new Intent(owner, QRcodeShowActivity.class);
		intent.putExtra("eventid", owner.eventId);
		owner.startActivity(intent);
		owner.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		
	}

}
