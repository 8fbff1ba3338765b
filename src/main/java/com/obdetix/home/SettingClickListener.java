/*
 * Opens settings and passes the fragment's updateUrl as "newurl". The value is empty unless
 * VersionCheckHandler found a version different from the installed one and stored its url.
 */
package com.obdetix.home;

import android.content.Intent;
import android.view.View;

import com.obdetix.R;
import com.obdetix.SettingActivity;

class SettingClickListener implements View.OnClickListener {
  final UserProfileFragment owner;

  SettingClickListener(UserProfileFragment owner) {
    this.owner = owner;
  }

  public void onClick(View v) {
    Intent intent = new Intent();
    intent.setClass(this.owner.activity, SettingActivity.class);
    intent.putExtra("newurl", this.owner.updateUrl);
    this.owner.startActivity(intent);
    this.owner.activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
  }
}
