/*
 * Caps the manager field at 10 by the owner's getByteLength: once the text kept by
 * beforeTextChanged passes 10, the character just before the cursor is deleted.
 */
package com.obdetix;

import android.text.Editable;
import android.text.TextWatcher;

class ManagerLengthWatcher implements TextWatcher{
	final EditArenaInfo owner;

	ManagerLengthWatcher(EditArenaInfo owner){
		this.owner=owner;
	}
	private CharSequence lastText;
	@Override
	public void afterTextChanged(Editable s) {
		if(owner.getByteLength(owner, lastText.toString())>10){
			s.delete(owner.managerEdit.getSelectionStart() - 1, owner.managerEdit.getSelectionEnd());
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
