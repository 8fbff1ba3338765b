/*
 * Opens the self-rated level dialog when the profile is loaded. It inflates the layout with five
 * level buttons and pre-checks the one whose label equals the trimmed text now shown.
 * LevelConfirmListener handles OK with the same buttons and text view; Cancel only closes the
 * dialog.
 */
package com.obdetix;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.obdetix.view.DialogBuilder;

// 点击“自评等级”
class LevelEditClickListener implements View.OnClickListener {
	final UserDetailEditActivity activity;
	private final TextView textView;

	LevelEditClickListener(UserDetailEditActivity activity, TextView textView) {
		this.activity = activity;
		this.textView = textView;
	}

	@Override
	public void onClick(View v) {
		if (activity.userProfile != null) {
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.user_detail_level_dialog_content, null);
			// The layout ids use different suffixes from the field names: _2, _25, _3, _4 and _5
			// feed buttonLevel20 through buttonLevel50.
			RadioButton buttonLevel20 = (RadioButton) layout.findViewById(R.id.user_detail_dialog_level_2);
			RadioButton buttonLevel25 = (RadioButton) layout.findViewById(R.id.user_detail_dialog_level_25);
			RadioButton buttonLevel30 = (RadioButton) layout.findViewById(R.id.user_detail_dialog_level_3);
			RadioButton buttonLevel40 = (RadioButton) layout.findViewById(R.id.user_detail_dialog_level_4);
			RadioButton buttonLevel50 = (RadioButton) layout.findViewById(R.id.user_detail_dialog_level_5);
			// The text is compared against exact strings. A value such as "3" or "3.5" leaves no
			// button pre-checked, and OK changes nothing until one is chosen.
			if (textView.getText().toString().trim().equals("2.0")) {
				buttonLevel20.setChecked(true);
			} else if (textView.getText().toString().trim().equals("2.5")) {
				buttonLevel25.setChecked(true);
			} else if (textView.getText().toString().trim().equals("3.0")) {
				buttonLevel30.setChecked(true);
			} else if (textView.getText().toString().trim().equals("4.0")) {
				buttonLevel40.setChecked(true);
			} else if (textView.getText().toString().trim().equals("5.0")) {
				buttonLevel50.setChecked(true);
			}

			DialogBuilder builder = new DialogBuilder(activity);
			builder
					.setTitle("自评等级")
					.setNegativeButton("取消", null)
					.setPositiveButton(
							"确定",
							new LevelConfirmListener(this, buttonLevel20, textView, buttonLevel25, buttonLevel30,
									buttonLevel40, buttonLevel50));
			builder.setView(layout);
			builder.create().show();
		}
	}
}
