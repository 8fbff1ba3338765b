/*
 * Click listener that closes ShowUserInfoActivity, playing the left-in, right-out transition after
 * finish.
 */
package com.obdetix;

import android.view.View;

class CloseUserInfoListener implements View.OnClickListener{

	final ShowUserInfoActivity activity;
	
	CloseUserInfoListener(ShowUserInfoActivity activity){
		this.activity=activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
		activity.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

}
