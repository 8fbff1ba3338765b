package com.obdetix;

import android.view.View;

/**
 * Closes the QR scan page with a slide-right animation.
 */
class CaptureBackListener implements View.OnClickListener {
	final MipcaActivityCapture activity;

	CaptureBackListener(final MipcaActivityCapture activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		activity.finish();
		activity.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}
}
