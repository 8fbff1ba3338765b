/*
 * Keeps the notice text within 50 by the activity's one-argument getByteLength, deleting the
 * character before the cursor when the text kept by beforeTextChanged exceeds it.
 */
package com.obdetix;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class EventDescLengthWatcher implements TextWatcher {
	private final EditText input;
	private CharSequence lastText;
	final EventDescEditListener owner;
	
	EventDescLengthWatcher(EventDescEditListener owner,EditText input) {
		this.owner = owner;
		this.input = input;

	}
	
	@Override
	public void afterTextChanged(Editable s) {
		
		
		// owner is the click listener; owner.owner is the EventDetailActivity.
		if (owner.owner.getByteLength(lastText.toString()) > 50){
			s.delete(input.getSelectionStart() - 1,
					input.getSelectionEnd());
		};
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		lastText = s;
	
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

}
