/*
 * Opens the name dialog on ACTION_UP once the profile is loaded. An edit box is pre-filled with
 * the shown name, a NameLengthWatcher limits its length, and OK is handled by NameConfirmListener.
 */
package com.obdetix;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obdetix.view.DialogBuilder;

// 点击“名字”，显示名字输入框
class NameEditTouchListener implements View.OnTouchListener {
	private final TextView textView;
	final UserDetailEditActivity activity;

	NameEditTouchListener(UserDetailEditActivity activity, TextView textView) {
		this.activity = activity;
		this.textView = textView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP && activity.userProfile != null) {
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.user_detial_name_dialog_content, null);
			EditText editText = (EditText) layout.findViewById(R.id.user_detail_name_dialog_editText);
			editText.setText(textView.getText());
			// The cursor starts at the end, so typing appends, and the watcher's deletion, which
			// acts just before the cursor, trims the newest character.
			editText.setSelection(textView.getText().length());
			editText.addTextChangedListener(new NameLengthWatcher(this, editText));

			DialogBuilder builder = new DialogBuilder(activity);
			builder.setTitle("修改名字").setNegativeButton("取消", null).setPositiveButton("确定", new NameConfirmListener(this, editText, textView));
			builder.setView(layout);
			builder.create().show();
		}
		// Returning false does not consume the touch.
		return false;
	}
}
