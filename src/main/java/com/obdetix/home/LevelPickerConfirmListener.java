/*
 * When the user confirms, writes the label of the checked level button back to the fragment's
 * level field. The buttons are the ones LevelPickerDialog inflated and pre-checked from that same
 * field.
 */
package com.obdetix.home;

import android.content.DialogInterface;
import android.widget.RadioButton;

class LevelPickerConfirmListener implements DialogInterface.OnClickListener {

  private final RadioButton level0Button;
  private final RadioButton level2Button;
  private final RadioButton level3Button;
  private final RadioButton level4Button;
  final LevelPickerDialog levelPicker;

  LevelPickerConfirmListener(
      LevelPickerDialog levelPicker,
      RadioButton level0Button,
      RadioButton level2Button,
      RadioButton level3Button,
      RadioButton level4Button) {
    this.levelPicker = levelPicker;
    this.level0Button = level0Button;
    this.level2Button = level2Button;
    this.level3Button = level3Button;
    this.level4Button = level4Button;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // These labels must match the strings LevelPickerDialog compares against, or reopening the
    // dialog will not pre-check a button. If no button is checked, the level field keeps its text.
    if (level0Button.isChecked()) {
      this.levelPicker.activity.levelView.setText("菜鸟飞飞");
    } else if (level2Button.isChecked()) {
      this.levelPicker.activity.levelView.setText("2.0以上");
    } else if (level3Button.isChecked()) {
      this.levelPicker.activity.levelView.setText("3.0以上");
    } else if (level4Button.isChecked()) {
      this.levelPicker.activity.levelView.setText("4.0以上");
    }
  }
}
