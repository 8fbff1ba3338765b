/*
 * On click, closes the QR code page, then plays the left-in, right-out transition right after
 * finish.
 */
package com.obdetix;

import android.view.View;

class QrcodeBackListener implements View.OnClickListener {
	/**
	 * QRcodeShow页后退事件监听器
	 */
	final QRcodeShowActivity activity;

	QrcodeBackListener(final QRcodeShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		activity.finish();
		activity.overridePendingTransition(R.anim.in_from_left,
				R.anim.out_to_right);
	}
}
