/*
 * Caps template input: once activity.byteLength of the text held from beforeTextChanged exceeds
 * 20, afterTextChanged removes one character.
 */
package com.obdetix;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

// 监听template输入的长度
class TemplateLengthWatcher implements TextWatcher {
	private final EditText editText;
	final TemplateDialogClickListener owner;
	private CharSequence previousText;

	TemplateLengthWatcher(TemplateDialogClickListener owner, EditText editText) {
		this.owner = owner;
		this.editText = editText;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (owner.activity.byteLength(previousText.toString()) > 20) {
			// Removes the range from the selection start minus one to the selection end. With the
			// cursor at 12, delete(11, 12) drops the character before it.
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
