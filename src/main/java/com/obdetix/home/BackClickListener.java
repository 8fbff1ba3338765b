/*
 * Click handler that closes the guest navbar's host activity and plays a slide-to-the-right exit
 * animation.
 */
package com.obdetix.home;

import android.view.View;

import com.obdetix.R;

class BackClickListener implements android.view.View.OnClickListener {

	final GuestNavbarFragment fragment;
	BackClickListener(GuestNavbarFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		fragment.activity.finish();
		// Called right after finish so that closing uses these animations instead of the default
		// transition.
		fragment.activity.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}
	
}
