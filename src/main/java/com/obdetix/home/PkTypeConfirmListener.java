/*
 * When the user confirms, sets the fragment's type field to the label of the checked type button.
 * These are the same labels PkTypePickerDialog matches when it pre-checks a button.
 */
package com.obdetix.home;

import android.content.DialogInterface;
import android.widget.RadioButton;

class PkTypeConfirmListener implements DialogInterface.OnClickListener {

  private final RadioButton activityButton;
  private final RadioButton matchButton;
  private final RadioButton teachButton;
  final PkTypePickerDialog pickerDialog;

  PkTypeConfirmListener(
      PkTypePickerDialog pickerDialog,
      RadioButton activityButton,
      RadioButton matchButton,
      RadioButton teachButton) {
    this.pickerDialog = pickerDialog;
    this.activityButton = activityButton;
    this.matchButton = matchButton;
    this.teachButton = teachButton;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // The checks run in order and the first checked button wins; if none is checked, the type
    // field is left as it was.
    if (activityButton.isChecked()) {
      this.pickerDialog.activity.typeView.setText("约球");
    } else if (matchButton.isChecked()) {
      this.pickerDialog.activity.typeView.setText("比赛");
    } else if (teachButton.isChecked()) {
      this.pickerDialog.activity.typeView.setText("教球");
    }
  }
}
