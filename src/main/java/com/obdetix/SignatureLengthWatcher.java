/*
 * Caps signature input at a byteLength of 50, a larger limit than the 20 used by the name, racket
 * and template watchers.
 */
package com.obdetix;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

// 监听签名输入的长度
class SignatureLengthWatcher implements TextWatcher {
	private final EditText editText;
	final SignatureEditTouchListener owner;
	private CharSequence previousText;

	SignatureLengthWatcher(SignatureEditTouchListener owner, EditText editText) {
		this.owner = owner;
		this.editText = editText;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// When the text held since beforeTextChanged is over the limit, the character just before
		// the cursor is removed. For example, with the cursor at 51 this calls delete(50, 51).
		if (owner.activity.byteLength(previousText.toString()) > 50) {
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
