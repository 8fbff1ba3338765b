/*
 * Opens the nearby-arena screen from the profile fragment with a right-to-left slide, using
 * request code 1, which UserProfileFragment.onActivityResult shares with the scan screen and
 * answers by toasting the returned "result" extra.
 */
package com.obdetix.home;

import android.content.Intent;
import android.view.View;

import com.obdetix.AroundArenaActivity;
import com.obdetix.R;

class AroundArenaClickListener implements View.OnClickListener {
  final UserProfileFragment owner;

  AroundArenaClickListener(UserProfileFragment owner) {
    this.owner = owner;
  }

  public void onClick(View v) {
    Intent intent = new Intent();
    intent.setClass(this.owner.activity, AroundArenaActivity.class);
    this.owner.startActivityForResult(intent, 1);
    this.owner.activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
  }
}
