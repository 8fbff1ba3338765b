/*
 * Handles the confirm button of the home-visibility dialog. It copies whichever radio button is
 * checked into the host InitiateFragment's mainShowView label, as either the "show on home page"
 * or the "hide" text, then closes the dialog.
 */
package com.obdetix.home;

import android.content.DialogInterface;
import android.widget.RadioButton;

class ConfirmVisibilityListener implements DialogInterface.OnClickListener {
  final HomeVisibilityDialog dialog;
  private final RadioButton homeRadio;
  private final RadioButton hideRadio;

  ConfirmVisibilityListener(HomeVisibilityDialog dialog, RadioButton homeRadio, RadioButton hideRadio)
  {
    this.dialog = dialog;
    this.homeRadio = homeRadio;
    this.hideRadio = hideRadio;
  }

  public void onClick(DialogInterface dialog, int which) {
    if (this.homeRadio.isChecked())
    {
      this.dialog.host.mainShowView.setText("主页显示");
    }
    else if (this.hideRadio.isChecked())
    {
      this.dialog.host.mainShowView.setText("主页隐藏");
    }
    // If neither radio is checked, the label keeps its old text, but the dialog still closes.
    dialog.dismiss();
  }
}
