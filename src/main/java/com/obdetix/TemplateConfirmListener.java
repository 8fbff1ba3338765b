/*
 * Applies the template text when OK is pressed: it is set on the profile, saved through the
 * activity, shown and flagged in profileModified.
 */
package com.obdetix;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

// “球星模板”对话框的确定按钮
class TemplateConfirmListener implements DialogInterface.OnClickListener {
	private final EditText editText;
	private final TextView textView;
	final TemplateDialogClickListener owner;

	TemplateConfirmListener(TemplateDialogClickListener owner, EditText editText, TextView textView) {
		this.owner = owner;
		this.editText = editText;
		this.textView = textView;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		String template = editText.getText().toString().trim();
		// Both sides are trimmed here, so a change only in leading or trailing spaces is not
		// treated as an edit.
		if (!template.equals(textView.getText().toString().trim())) {
			owner.activity.userProfile.setTemplate(template);
			owner.activity.userProfile.saveTemplate(template, owner.activity);
			textView.setText(template);
			owner.activity.profileModified = true;
		}
	}
}
