/*
 * Listener for the PK type dialog's cancel button; its onClick does nothing, so the type field
 * keeps its text.
 */
package com.obdetix.home;

import android.content.DialogInterface;

class PkTypeCancelListener implements DialogInterface.OnClickListener {
  final PkTypePickerDialog pickerDialog;

  PkTypeCancelListener(PkTypePickerDialog pickerDialog) {
    this.pickerDialog = pickerDialog;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {

  }
}
