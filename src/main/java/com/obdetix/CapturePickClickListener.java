package com.obdetix;

import android.content.Intent;
import android.view.View;

/**
 * Opens the gallery to pick a picture with a QR code.
 */
class CapturePickClickListener implements View.OnClickListener {
	final MipcaActivityCapture activity;

	CapturePickClickListener(final MipcaActivityCapture activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		activity.startActivityForResult(intent, MipcaActivityCapture.REQUEST_PICK_IMAGE);
	}
}
