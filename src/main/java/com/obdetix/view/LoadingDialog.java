package com.obdetix.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * Dialog made by DialogBuilder; its title, body and buttons are laid out by the builder.
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
}
