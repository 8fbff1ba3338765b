/*
 * Closes the settings screen when clicked. The exit animation is overridden right after finish()
 * so that it applies to this transition.
 */
package com.obdetix;

import android.view.View;

class CloseClickListener implements View.OnClickListener{
	
	final SettingActivity activity;
	
	CloseClickListener(SettingActivity activity){
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
		activity.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

}
