/*
 * Limits the arena name to 30 by the owner's getByteLength: when the text kept by
 * beforeTextChanged exceeds that after an edit, the character just before the cursor is deleted.
 */
package com.obdetix;

import android.text.Editable;
import android.text.TextWatcher;

class ArenaNameLengthWatcher implements TextWatcher{
	
	final EditArenaInfo owner;
	private CharSequence lastText;
	
	ArenaNameLengthWatcher(EditArenaInfo owner){
		this.owner=owner;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		if(owner.getByteLength(owner, lastText.toString())>30)
		s.delete(owner.nameEdit.getSelectionStart() - 1, owner.nameEdit.getSelectionEnd());//可能最后一个字符占2个字节
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		lastText=s;
		
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
}
