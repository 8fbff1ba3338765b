/*
 * Opens the backhand dialog when the profile is loaded. It inflates the two-option layout,
 * pre-checks the option that matches the shown text, and builds a dialog whose OK button is
 * handled by BackhandConfirmListener with the same radio buttons and text view. Cancel has no
 * listener, so it only closes the dialog.
 */
package com.obdetix;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.obdetix.view.DialogBuilder;

// 点击“反拍类型”
class BackhandEditClickListener implements View.OnClickListener {
	final UserDetailEditActivity activity;
	private final TextView textView;

	BackhandEditClickListener(UserDetailEditActivity activity, TextView textView) {
		this.activity = activity;
		this.textView = textView;
	}

	@Override
	public void onClick(View v) {
		// A null profile makes the click do nothing.
		if (activity.userProfile != null) {
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.user_detail_backhand_dialog_content, null);

			RadioButton singleButton = (RadioButton) layout.findViewById(R.id.user_detail_dialog_backhand_single);
			RadioButton doubleButton = (RadioButton) layout.findViewById(R.id.user_detail_dialog_backhand_double);
			// If the text is neither value, neither option is pre-checked.
			if (textView.getText().toString().trim().equals("单反")) {
				singleButton.setChecked(true);
			} else if (textView.getText().toString().trim().equals("双反")) {
				doubleButton.setChecked(true);
			}

			DialogBuilder builder = new DialogBuilder(activity);
			builder
					.setTitle("反拍类型")
					.setNegativeButton("取消", null)
					.setPositiveButton(
							"确定",
							new BackhandConfirmListener(this, singleButton, textView,
									doubleButton));
			builder.setView(layout);
			builder.create().show();
		}
	}
}
