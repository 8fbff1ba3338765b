/*
 * Handles the OK button of the gender dialog. The checked option maps to "女" or "男" and is applied
 * only when it differs from the trimmed shown text. An applied value is set on the profile, saved
 * through the activity, written to the text view and marks profileModified, so leaving the screen
 * returns the profile. If the shown text already matches, nothing changes.
 */
package com.obdetix;

import android.content.DialogInterface;
import android.widget.RadioButton;
import android.widget.TextView;

// “修改性别”对话框的确定按钮
class GenderConfirmListener implements DialogInterface.OnClickListener {
	private final RadioButton femaleButton;
	private final TextView textView;
	private final RadioButton maleButton;
	final GenderEditTouchListener owner;

	GenderConfirmListener(GenderEditTouchListener owner, RadioButton femaleButton, TextView textView, RadioButton maleButton) {
		this.owner = owner;
		this.femaleButton = femaleButton;
		this.textView = textView;
		this.maleButton = maleButton;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (femaleButton.isChecked() && !textView.getText().toString().trim().equals("女")) {
			owner.activity.userProfile.setGender("女");
			owner.activity.userProfile.saveGender("女", owner.activity);
			textView.setText("女");
			owner.activity.profileModified = true;
		} else if (maleButton.isChecked() && !textView.getText().toString().trim().equals("男")) {
			owner.activity.userProfile.setGender("男");
			owner.activity.userProfile.saveGender("男", owner.activity);
			textView.setText("男");
			owner.activity.profileModified = true;
		}
	}
}
