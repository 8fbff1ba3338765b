/*
 * Click handler that opens RegisterAuthActivity from the guest navbar's activity, passes "action"
 * set to "register" in the extras and plays a slide-from-the-right entry animation.
 */
package com.obdetix.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obdetix.R;
import com.obdetix.RegisterAuthActivity;

class RegisterClickListener implements android.view.View.OnClickListener {

	final GuestNavbarFragment fragment;
	RegisterClickListener(GuestNavbarFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(fragment.activity,RegisterAuthActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("action", "register");
        intent.putExtras(bundle);
        // overridePendingTransition must follow startActivity so that it applies to this
        // transition.
        fragment.startActivity(intent);
        fragment.activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}
	
}
