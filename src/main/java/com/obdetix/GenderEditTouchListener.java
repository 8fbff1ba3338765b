/*
 * Opens the gender dialog from a touch listener. The dialog is built only on ACTION_UP and only
 * once the activity's profile is set, with the matching radio button pre-checked and OK handled by
 * GenderConfirmListener.
 */
package com.obdetix;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.obdetix.view.DialogBuilder;

// 点击“性别”
class GenderEditTouchListener implements View.OnTouchListener {
	private final TextView textView;
	final UserDetailEditActivity activity;

	GenderEditTouchListener(UserDetailEditActivity activity, TextView textView) {
		this.activity = activity;
		this.textView = textView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP && activity.userProfile != null) {
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.user_detail_gender_dialog_content, null);
			RadioButton maleButton = (RadioButton) layout.findViewById(R.id.user_detail_dialog_gender_male);
			RadioButton femaleButton = (RadioButton) layout.findViewById(R.id.user_detail_dialog_gender_female);
			// Any text other than "男", including empty text, pre-checks the female option, so one
			// option is always checked when the dialog opens.
			if (textView.getText().toString().trim().equals("男")) {
				maleButton.setChecked(true);
			} else {
				femaleButton.setChecked(true);
			}

			DialogBuilder builder = new DialogBuilder(activity);
			builder
					.setTitle("修改性别")
					.setNegativeButton("取消",
							null).setPositiveButton("确定", new GenderConfirmListener(this, femaleButton, textView, maleButton));
			builder.setView(layout);
			builder.create().show();
		}
		// Returning false leaves the event unconsumed, so the view's own touch handling, such as
		// click processing, still runs.
		return false;
	}
}
