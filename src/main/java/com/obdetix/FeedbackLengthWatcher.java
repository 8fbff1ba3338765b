/*
 * Keeps the feedback field under a byte-length limit. It saves the text before each edit and
 * removes characters after the edit when the limit is exceeded.
 */
package com.obdetix;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class FeedbackLengthWatcher implements TextWatcher{
	
	final FeedbackDialogListener owner;
	
	private final EditText editText;
	private CharSequence previousText;
	
	FeedbackLengthWatcher(FeedbackDialogListener owner,EditText editText ){
		this.owner = owner;
		this.editText = editText;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Over 50 bytes, the range from one before the selection start to the selection end is
		// deleted. For example, a cursor at 10 with no selection removes the character at index 9.
		if(owner.activity.getByteLength(previousText.toString())>50){
			s.delete(editText.getSelectionStart()-1,editText.getSelectionEnd());
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		previousText = s;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

}
