/*
 * Caps the fee field the same way with a limit of 15: when byteLength of the text recorded in
 * beforeTextChanged exceeds 15, the edit is cut back at the cursor.
 */
package com.obdetix.home;

import android.text.Editable;
import android.text.TextWatcher;

class FeeLengthWatcher implements TextWatcher{
  final InitiateFragment activity;
  private CharSequence previousText;

  FeeLengthWatcher(InitiateFragment activity){
    this.activity = activity;
  }

  @Override public void afterTextChanged(Editable editable) {
    if (activity.byteLength(this.previousText.toString()) > 15) {
      // With the cursor at 16 and no selection, this removes the range 15 to 16, the character
      // before the cursor.
      editable.delete(activity.feeEdit.getSelectionStart() - 1, activity.feeEdit.getSelectionEnd());
    }

  }

  @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    this.previousText = s;
  }

  @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

  }
}
