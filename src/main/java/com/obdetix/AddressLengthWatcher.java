/*
 * Keeps the address field within 100 as measured by the owner's getByteLength: after an edit, if
 * the text kept by beforeTextChanged measures over 100, the character before the cursor is
 * removed.
 */
package com.obdetix;

import android.text.Editable;
import android.text.TextWatcher;

class AddressLengthWatcher implements TextWatcher {
    
	private CharSequence lastText;
	final EditArenaInfo owner;

	AddressLengthWatcher(EditArenaInfo owner) {
		this.owner=owner;	
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		
		if (owner.getByteLength(owner, lastText.toString()) > 100){
			// With the cursor at 8 and no selection, this deletes the range 7 to 8.
			s.delete(owner.addressEdit.getSelectionStart() - 1,
					owner.addressEdit.getSelectionEnd());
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
