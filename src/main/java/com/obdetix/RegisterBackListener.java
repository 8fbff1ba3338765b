/*
 * On click, closes the registration page, then plays the left-in, right-out transition right after
 * finish.
 */
package com.obdetix;

import android.view.View;

class RegisterBackListener implements View.OnClickListener {
	/**
	 * 注册页面后退事件监听器
	 */
	final RegisterActivity activity;

	RegisterBackListener(final RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		activity.finish();
		activity.overridePendingTransition(R.anim.in_from_left,
				R.anim.out_to_right);
	}
}
