/*
 * On click, closes the registration or password-reset entry page, then plays the left-in,
 * right-out transition.
 */
package com.obdetix;

import android.view.View;

class RegisterAuthBackListener implements View.OnClickListener {
	/**
	 * 注册&重设密码页面后退按钮监听器
	 */
	final RegisterAuthActivity activity;

	RegisterAuthBackListener(final RegisterAuthActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		activity.finish();
		activity.overridePendingTransition(R.anim.in_from_left,
				R.anim.out_to_right);
	}
}
