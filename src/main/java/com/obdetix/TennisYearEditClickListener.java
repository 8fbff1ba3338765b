/*
 * Opens the tennis-year dialog when the profile is loaded. The edit box is pre-filled from the
 * shown text with the cursor at the end, a TennisYearLengthWatcher keeps the input very short, and
 * TennisYearConfirmListener applies it on OK.
 */
package com.obdetix;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obdetix.view.DialogBuilder;

// 点击“球龄”
class TennisYearEditClickListener implements View.OnClickListener {
	final UserDetailEditActivity activity;
	private final TextView textView;

	TennisYearEditClickListener(UserDetailEditActivity activity, TextView textView) {
		this.activity = activity;
		this.textView = textView;
	}

	@Override
	public void onClick(View v) {
		if (activity.userProfile != null) {
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.user_detail_tennisyear_dialog_content, null);
			EditText editText = (EditText) layout.findViewById(R.id.user_detail_tennisyear_dialog_editText);
			editText.setText(textView.getText());
			// The cursor is placed after the pre-filled text, so new digits append and the
			// watcher's deletion just before the cursor removes the newest one.
			editText.setSelection(textView.getText().length());
			editText.addTextChangedListener(new TennisYearLengthWatcher(this, editText));

			DialogBuilder builder = new DialogBuilder(activity);
			builder.setTitle("球龄").setNegativeButton("取消", null).setPositiveButton("确定", new TennisYearConfirmListener(this, editText, textView));
			builder.setView(layout);
			builder.create().show();
		}
	}
}
