/*
 * Dismisses the avatar chooser and starts an ACTION_GET_CONTENT request for any image type. It
 * uses request code 2, distinct from the camera request's code 1, and asks for the data to be
 * returned.
 */
package com.obdetix;

import android.content.Intent;
import android.view.View;

import com.obdetix.view.LoadingDialog;

// 点击“从本地选择”
class PickLocalImageClickListener implements View.OnClickListener {
	private final LoadingDialog dialog;
	final HeadImageClickListener owner;

	PickLocalImageClickListener(HeadImageClickListener owner, LoadingDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		Intent intent = new Intent("");
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		intent.putExtra("return-data", true);
		owner.activity.startActivityForResult(intent, 2);
	}
}
