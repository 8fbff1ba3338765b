package com.obdetix.view;

import android.content.DialogInterface;
import android.view.View;

/**
 * A DialogBuilder button: runs its listener (if any), then dismisses the dialog. Dismissing keeps
 * the dialog, so it can be shown again.
 */
class DialogButtonClickListener implements View.OnClickListener {

	final LoadingDialog dialog;
	final DialogInterface.OnClickListener listener;
	final int which;

	DialogButtonClickListener(LoadingDialog dialog, DialogInterface.OnClickListener listener, int which) {
		this.dialog = dialog;
		this.listener = listener;
		this.which = which;
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.onClick(dialog, which);
		}
		dialog.dismiss();
	}
}
