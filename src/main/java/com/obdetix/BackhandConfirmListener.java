/*
 * Handles the OK button of the backhand dialog. The checked radio button is turned into "单反" or
 * "双反" and applied only when it differs from the trimmed text now shown. An applied choice is set
 * on the profile, saved through the activity, shown in the text view and flagged in
 * profileModified, which the save listener reads when leaving the screen.
 */
package com.obdetix;

import android.content.DialogInterface;
import android.widget.RadioButton;
import android.widget.TextView;

// “反拍类型”对话框的确定按钮
class BackhandConfirmListener implements DialogInterface.OnClickListener {
	private final RadioButton singleButton;
	private final TextView textView;
	private final RadioButton doubleButton;
	final BackhandEditClickListener owner;

	BackhandConfirmListener(BackhandEditClickListener owner, RadioButton singleButton, TextView textView, RadioButton doubleButton) {
		this.owner = owner;
		this.singleButton = singleButton;
		this.textView = textView;
		this.doubleButton = doubleButton;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (singleButton.isChecked() && !textView.getText().toString().trim().equals("单反")) {
			owner.activity.userProfile.setBackhand("单反");
			owner.activity.userProfile.saveBackhand("单反", owner.activity);
			textView.setText("单反");
			owner.activity.profileModified = true;
		} else if (doubleButton.isChecked() && !textView.getText().toString().trim().equals("双反")) {
			owner.activity.userProfile.setBackhand("双反");
			owner.activity.userProfile.saveBackhand("双反", owner.activity);
			textView.setText("双反");
			owner.activity.profileModified = true;
		}
	}
}
