/*
 * Caps the number field at a byteLength of 3. After each edit it checks the text recorded in
 * beforeTextChanged and removes the character before the cursor once the limit is exceeded.
 */
package com.obdetix.home;

import android.text.Editable;
import android.text.TextWatcher;

class NumberLengthWatcher implements TextWatcher {
  final InitiateFragment activity;
  private CharSequence previousText;

  NumberLengthWatcher(InitiateFragment activity) {
    this.activity = activity;
  }

  @Override
  public void afterTextChanged(Editable editable) {
    // The deletion runs from selectionStart - 1 to selectionEnd, so with a selection it removes
    // the selected text plus the character before it.
    if (activity.byteLength(this.previousText.toString()) > 3) {
      editable.delete(activity.numberEdit.getSelectionStart() - 1,
          activity.numberEdit.getSelectionEnd());
    }
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    this.previousText = s;
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {

  }
}
