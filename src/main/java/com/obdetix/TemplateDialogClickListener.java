/*
 * Opens the template dialog when the profile is loaded, pre-filling an edit box with the shown
 * text and placing the cursor at its end. A TemplateLengthWatcher caps input length, and
 * TemplateConfirmListener applies the result on OK. Cancel has no listener and just closes the
 * dialog.
 */
package com.obdetix;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obdetix.view.DialogBuilder;

// 点击“球星模板”，显示文字输入框和按钮
class TemplateDialogClickListener implements View.OnClickListener {
	final UserDetailEditActivity activity;
	private final TextView textView;

	TemplateDialogClickListener(UserDetailEditActivity activity, TextView textView) {
		this.activity = activity;
		this.textView = textView;
	}

	@Override
	public void onClick(View v) {
		// With no profile loaded the click is ignored, since the confirm listener writes to
		// userProfile.
		if (activity.userProfile != null) {
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.user_detail_template_dialog_content, null);
			EditText editText = (EditText) layout.findViewById(R.id.user_detail_template_dialog_editText);
			editText.setText(textView.getText());
			editText.setSelection(textView.getText().length());
			editText.addTextChangedListener(new TemplateLengthWatcher(this, editText));

			DialogBuilder builder = new DialogBuilder(activity);
			builder.setTitle("球星模板").setNegativeButton("取消", null).setPositiveButton("确定", new TemplateConfirmListener(this, editText, textView));
			builder.setView(layout);
			builder.create().show();
		}
	}
}
