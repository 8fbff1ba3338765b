/*
 * Applies the edited signature when OK is pressed, but only if the trimmed input differs from the
 * current text. The profile is then updated and saved through the activity, the text view is
 * refreshed, and profileModified is set for the save listener.
 */
package com.obdetix;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

// “个性签名”对话框的确定按钮
class SignatureConfirmListener implements DialogInterface.OnClickListener {
	private final EditText editText;
	private final TextView textView;
	final SignatureEditTouchListener owner;

	SignatureConfirmListener(SignatureEditTouchListener owner, EditText editText, TextView textView) {
		this.owner = owner;
		this.editText = editText;
		this.textView = textView;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String newSignature = editText.getText().toString().trim();
		// The trimmed input is compared, stored, saved and shown.
		if (!newSignature.equals(textView.getText().toString())) {
			owner.activity.userProfile.setSignature(newSignature);
			owner.activity.userProfile.saveSignature(newSignature, owner.activity);
			textView.setText(newSignature);
			owner.activity.profileModified = true;
		}
	}
}
