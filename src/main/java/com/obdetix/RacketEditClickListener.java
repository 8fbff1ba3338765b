/*
 * Opens the racket dialog when the profile is loaded. The edit box is pre-filled from
 * activity.racketView with the cursor at its end, a RacketLengthWatcher caps its length, and
 * RacketConfirmListener handles OK.
 */
package com.obdetix;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.obdetix.view.DialogBuilder;

// 点击“球拍”
class RacketEditClickListener implements View.OnClickListener {
	final UserDetailEditActivity activity;

	RacketEditClickListener(UserDetailEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.userProfile != null) {
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.user_detail_racket_dialog_content, null);

			EditText editText = (EditText) layout.findViewById(R.id.user_detail_racket_dialog_editText);
			// Unlike the other editors, this one takes no text view argument. It reads the shown
			// racket from the activity's racketView field, and the confirm listener gets only the
			// edit box.
			editText.setText(activity.racketView.getText());
			editText.setSelection(activity.racketView.getText().length());
			editText.addTextChangedListener(new RacketLengthWatcher(this, editText));

			DialogBuilder builder = new DialogBuilder(activity);
			builder.setTitle("球拍").setNegativeButton("取消", null).setPositiveButton("确定", new RacketConfirmListener(this, editText));
			builder.setView(layout);
			builder.create().show();
		}
	}
}
