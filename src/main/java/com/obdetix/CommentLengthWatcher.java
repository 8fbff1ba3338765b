/*
 * Limits the comment text typed into the dialog. beforeTextChanged keeps the text seen before each
 * edit, and afterTextChanged measures that text with the activity's getByteLength.
 */
package com.obdetix;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class CommentLengthWatcher implements TextWatcher {
    final CommentClickListener listener;
    private final EditText editText;
    private CharSequence previousText;

    CommentLengthWatcher(CommentClickListener listener, EditText editText) {
        this.listener = listener;
        this.editText = editText;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // 动态检查文字回复长度
        String tmp = previousText.toString();
        int calculateLength = this.listener.activity.getByteLength(tmp);
        if (calculateLength > 50) {
            // Past 50, the range from one before the cursor to the selection end is deleted, which
            // removes the character just typed at the cursor.
            s.delete(this.editText.getSelectionStart() - 1, this.editText.getSelectionEnd());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // 暂存编辑框改动前的字串
        this.previousText = s;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
