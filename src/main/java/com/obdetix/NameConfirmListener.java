/*
 * Applies the edited name when OK is pressed. Only when the trimmed input differs from the current
 * text is it set on the profile, saved through the activity, shown and flagged in profileModified.
 */
package com.obdetix;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

// “修改名字”对话框的确定按钮
class NameConfirmListener implements DialogInterface.OnClickListener {
	private final EditText editText;
	private final TextView textView;
	final NameEditTouchListener owner;

	NameConfirmListener(NameEditTouchListener owner, EditText editText, TextView textView) {
		this.owner = owner;
		this.editText = editText;
		this.textView = textView;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		String newName = editText.getText().toString().trim();
		// The shown text is compared untrimmed.
		if (!newName.equals(textView.getText().toString())) {
			owner.activity.userProfile.setName(newName);
			owner.activity.userProfile.saveName(newName, owner.activity);
			textView.setText(editText.getText().toString().trim());
			owner.activity.profileModified = true;
		}
	}
}
