/*
 * Opens the profile editor with the fragment's current User under "profile" and request code 2.
 * UserProfileFragment.onActivityResult reads a "profile" extra from a RESULT_OK reply under that
 * code and applies it through setProfile.
 */
package com.obdetix.home;

import android.content.Intent;
import android.view.View;

import com.obdetix.R;
import com.obdetix.UserDetailEditActivity;

class ProfileEditClickListener implements View.OnClickListener {
  final UserProfileFragment owner;

  ProfileEditClickListener(UserProfileFragment owner) {
    this.owner = owner;
  }

  public void onClick(View v) {
    Intent openPersonalCenterIntent = new Intent();
    openPersonalCenterIntent.setClass(this.owner.activity, UserDetailEditActivity.class);

    openPersonalCenterIntent.putExtra("profile", this.owner.profile);
    this.owner.startActivityForResult(openPersonalCenterIntent, 2);
    this.owner.activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
  }
}
