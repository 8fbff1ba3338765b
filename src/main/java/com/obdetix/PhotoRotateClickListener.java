package com.obdetix;

import android.view.View;

/**
 * Turns the photo to upload a quarter clockwise.
 */
class PhotoRotateClickListener implements View.OnClickListener {
	final PhotoUploadActivity activity;

	PhotoRotateClickListener(final PhotoUploadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		activity.rotate(90);
	}
}
