/*
 * Caps racket input: whenever activity.byteLength of the text held from beforeTextChanged exceeds
 * 20, afterTextChanged removes one character.
 */
package com.obdetix;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

// 监听球拍输入的长度
class RacketLengthWatcher implements TextWatcher {
	private final EditText editText;
	final RacketEditClickListener owner;
	private CharSequence previousText;

	RacketLengthWatcher(RacketEditClickListener owner, EditText editText) {
		this.owner = owner;
		this.editText = editText;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (owner.activity.byteLength(previousText.toString()) > 20) {
			// The range runs from one before the selection start to its end. With the cursor at
			// index 21, delete(20, 21) removes the last character typed.
			s.delete(editText.getSelectionStart() - 1, editText.getSelectionEnd());
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		previousText = s;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
