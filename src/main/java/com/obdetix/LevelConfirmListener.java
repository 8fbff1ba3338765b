/*
 * Handles the OK button of the self-rated level dialog, which offers five levels: "2.0", "2.5",
 * "3.0", "4.0" and "5.0". The branches are tried in that order. The first checked button whose
 * level differs from the trimmed shown text is applied: it is set on the profile, saved through
 * the activity, shown in the text view and flagged in profileModified.
 */
package com.obdetix;

import android.content.DialogInterface;
import android.widget.RadioButton;
import android.widget.TextView;

// “自评等级”对话框的确定按钮
class LevelConfirmListener implements DialogInterface.OnClickListener {
	/**
	 * There is one radio button per level. The digits in each name give the level without its dot,
	 * so buttonLevel25 stands for "2.5".
	 */
	private final RadioButton buttonLevel20;
	private final TextView textView;
	private final RadioButton buttonLevel25;
	private final RadioButton buttonLevel30;
	private final RadioButton buttonLevel40;
	private final RadioButton buttonLevel50;
	final LevelEditClickListener owner;

	LevelConfirmListener(LevelEditClickListener owner, RadioButton buttonLevel20, TextView textView, RadioButton buttonLevel25, RadioButton buttonLevel30, RadioButton buttonLevel40, RadioButton buttonLevel50) {
		this.owner = owner;
		this.buttonLevel20 = buttonLevel20;
		this.textView = textView;
		this.buttonLevel25 = buttonLevel25;
		this.buttonLevel30 = buttonLevel30;
		this.buttonLevel40 = buttonLevel40;
		this.buttonLevel50 = buttonLevel50;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Example: with "3.0" shown and only buttonLevel40 checked, the first three branches fail
		// and "4.0" is saved. Confirming with "3.0" still checked changes nothing.
		if (buttonLevel20.isChecked() && !textView.getText().toString().trim().equals("2.0")) {
			owner.activity.userProfile.setLevel("2.0");
			owner.activity.userProfile.saveLevel("2.0", owner.activity);
			textView.setText("2.0");
			owner.activity.profileModified = true;
		} else if (buttonLevel25.isChecked() && !textView.getText().toString().trim().equals("2.5")) {
			owner.activity.userProfile.setLevel("2.5");
			owner.activity.userProfile.saveLevel("2.5", owner.activity);
			textView.setText("2.5");
			owner.activity.profileModified = true;
		} else if (buttonLevel30.isChecked() && !textView.getText().toString().trim().equals("3.0")) {
			owner.activity.userProfile.setLevel("3.0");
			owner.activity.userProfile.saveLevel("3.0", owner.activity);
			textView.setText("3.0");
			owner.activity.profileModified = true;
		} else if (buttonLevel40.isChecked() && !textView.getText().toString().trim().equals("4.0")) {
			owner.activity.userProfile.setLevel("4.0");
			owner.activity.userProfile.saveLevel("4.0", owner.activity);
			textView.setText("4.0");
			owner.activity.profileModified = true;
		} else if (buttonLevel50.isChecked() && !textView.getText().toString().trim().equals("5.0")) {
			owner.activity.userProfile.setLevel("5.0");
			owner.activity.userProfile.saveLevel("5.0", owner.activity);
			textView.setText("5.0");
			owner.activity.profileModified = true;
		}
	}
}
