/*
 * Caps the court field at 15 bytes, as counted by byteLength, by deleting the character before the
 * cursor whenever an edit goes over.
 */
package com.obdetix.home;

import android.text.Editable;
import android.text.TextWatcher;

class TextLengthLimitWatcher implements TextWatcher {
	final InitiateFragment owner;
	private CharSequence temp;

	TextLengthLimitWatcher (InitiateFragment owner){
		this.owner = owner;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		// E.g. seven two-byte characters make 14; an eighth makes 16 and is removed.
		if (owner.byteLength(temp.toString()) > 15) {
			int end = owner.courtEdit.getSelectionStart();
			s.delete(end - 1, owner.courtEdit.getSelectionEnd());
		}
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		temp = s;
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}
}
