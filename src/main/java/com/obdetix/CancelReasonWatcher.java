/*
 * Caps the cancel reason at 50 by the activity's getByteLength count, removing the character just
 * before the cursor whenever an edit pushes the text over.
 */
package com.obdetix;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class CancelReasonWatcher implements TextWatcher {
    final CancelEventClickListener owner;
    private final EditText editText;
    private CharSequence previousText;

    CancelReasonWatcher(CancelEventClickListener owner, EditText editText) {
        this.owner = owner;
        this.editText = editText;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Measures the sequence saved in beforeTextChanged; a length of exactly 50 is still
        // allowed.
        String currentString = this.previousText.toString();
        int currentLength = owner.activity.getByteLength(currentString);
        // 字符不超过50，继续录入
        if (currentLength <= 50) {
            // 字符多于50，删除刚录入的字符
        } else {
            // Deletes from one before the selection start to the selection end; with the cursor at
            // 26 after a keystroke, that removes index 25.
            editable.delete(this.editText.getSelectionStart() - 1, this.editText.getSelectionEnd());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        this.previousText = charSequence;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }
}
