/*
 * Click listener that finishes ShowArenaActivity and plays the left-in, right-out exit transition.
 */
package com.obdetix;

import android.view.View;

class FinishArenaListener implements View.OnClickListener{

	final ShowArenaActivity activity;
	
	FinishArenaListener(ShowArenaActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
		activity.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

}
