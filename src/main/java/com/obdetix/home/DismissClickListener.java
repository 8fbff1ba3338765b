/*
 * Closes the home-visibility dialog from its cancel button without touching the host's label, so
 * any radio change made in the dialog is discarded.
 */
package com.obdetix.home;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
  final HomeVisibilityDialog dialog;

  DismissClickListener(HomeVisibilityDialog dialog) {
    this.dialog = dialog;
  }

  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
