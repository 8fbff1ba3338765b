/*
 * Opens the capture screen from the profile fragment with request code 1. onActivityResult handles
 * its RESULT_OK reply by toasting the "result" string from the returned extras.
 */
package com.obdetix.home;

import android.content.Intent;
import android.view.View;

import com.obdetix.MipcaActivityCapture;
import com.obdetix.R;

class ScanClickListener implements View.OnClickListener {
  final UserProfileFragment owner;

  ScanClickListener(UserProfileFragment owner) {
    this.owner = owner;
  }

  public void onClick(View v) {
    Intent openCameraIntent = new Intent();
    openCameraIntent.setClass(this.owner.activity, MipcaActivityCapture.class);
    this.owner.startActivityForResult(openCameraIntent, 1);
    this.owner.activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
  }
}
