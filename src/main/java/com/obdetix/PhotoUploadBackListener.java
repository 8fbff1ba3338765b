/*
 * On click, closes the photo upload page, then calls the left-in, right-out transition right after
 * finish so that it applies to this exit.
 */
package com.obdetix;

import android.view.View;

class PhotoUploadBackListener implements View.OnClickListener {
	/**
	 * PhotoUpload页后退事件监听器
	 */
	final PhotoUploadActivity activity;

	PhotoUploadBackListener(final PhotoUploadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		activity.finish();
		activity.overridePendingTransition(R.anim.in_from_left,
				R.anim.out_to_right);
	}
}
