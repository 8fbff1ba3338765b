/*
 * Applies the tennis-year value when OK is pressed. If the trimmed input differs from the current
 * text, it is set on the profile, saved through the activity, shown and flagged in
 * profileModified.
 */
package com.obdetix;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

// “球龄”对话框的确定按钮
class TennisYearConfirmListener implements DialogInterface.OnClickListener {
	private final EditText editText;
	private final TextView textView;
	final TennisYearEditClickListener owner;

	TennisYearConfirmListener(TennisYearEditClickListener owner, EditText editText, TextView textView) {
		this.owner = owner;
		this.editText = editText;
		this.textView = textView;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The value stays a string, passed on as typed after trimming.
		String newTennisYear = editText.getText().toString().trim();
		if (!newTennisYear.equals(textView.getText().toString())) {
			owner.activity.userProfile.setTennisYear(newTennisYear);
			owner.activity.userProfile.saveTennisYear(newTennisYear, owner.activity);
			textView.setText(newTennisYear);
			owner.activity.profileModified = true;
		}
	}
}
