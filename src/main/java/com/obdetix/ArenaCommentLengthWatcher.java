/*
 * Limits the comment EditText to 50 bytes as counted by owner.activity.getByteLength: the sequence
 * handed to beforeTextChanged is kept, and once an edit ends with it over 50, the character before
 * the cursor is removed.
 */
package com.obdetix;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class ArenaCommentLengthWatcher implements TextWatcher{
	
	final CommentDialogListener owner;
	
	private CharSequence previousText;
	private final EditText editText;
	
	ArenaCommentLengthWatcher(CommentDialogListener owner,EditText editText){
		this.owner = owner;
		this.editText = editText;
	}

	@Override
	public void afterTextChanged(Editable arg0) {
		if(owner.activity.getByteLength(previousText.toString())>50){
			arg0.delete(editText.getSelectionStart()-1, editText.getSelectionEnd());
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
