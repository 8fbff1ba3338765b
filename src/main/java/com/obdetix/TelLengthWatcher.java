/*
 * Caps the phone field at 11 by the owner's getByteLength, deleting the character before the
 * cursor once the text kept by beforeTextChanged exceeds 11.
 */
package com.obdetix;

import android.text.Editable;
import android.text.TextWatcher;

class TelLengthWatcher implements TextWatcher {
	private CharSequence lastText;
	final EditArenaInfo owner;

	TelLengthWatcher(EditArenaInfo owner) {
		this.owner=owner;
	}

	@Override
	public void afterTextChanged(Editable s) {
		
		if (owner.getByteLength(owner, lastText.toString()) > 11) {
			s.delete(owner.telEdit.getSelectionStart() - 1,
					owner.telEdit.getSelectionEnd());
		}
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
