/*
 * Opens the signature dialog from a touch listener, only on ACTION_UP and only while the
 * activity's profile is set. The edit box is pre-filled with the shown signature and its cursor
 * placed at the end. A SignatureLengthWatcher caps its length at a byteLength of 50, and
 * SignatureConfirmListener handles OK.
 */
package com.obdetix;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obdetix.view.DialogBuilder;

// 点击“个性签名”
class SignatureEditTouchListener implements View.OnTouchListener {
	private final TextView textView;
	final UserDetailEditActivity activity;

	SignatureEditTouchListener(UserDetailEditActivity activity, TextView textView) {
		this.activity = activity;
		this.textView = textView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP && activity.userProfile != null) {
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.user_detail_signature_dialog_content, null);

			EditText editText = (EditText) layout.findViewById(R.id.user_detail_dialog_siganture_editText);
			editText.setText(textView.getText());
			editText.setSelection(textView.getText().length());
			editText.addTextChangedListener(new SignatureLengthWatcher(this, editText));

			DialogBuilder builder = new DialogBuilder(activity);
			builder.setTitle("个性签名").setNegativeButton("取消", null).setPositiveButton("确定", new SignatureConfirmListener(this, editText, textView));
			builder.setView(layout);
			builder.create().show();
		}
		// Returning false leaves the touch unconsumed for the view's other handling.
		return false;
	}
}
