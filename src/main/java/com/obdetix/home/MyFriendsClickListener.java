/*
 * Opens the friends list for the current player from the profile fragment, passing the player id
 * as the "playerid" extra and sliding the new screen in from the right. No result is requested.
 */
package com.obdetix.home;

import android.content.Intent;
import android.view.View;

import com.obdetix.MyFriendsActivity;
import com.obdetix.PkApplication;
import com.obdetix.R;

class MyFriendsClickListener implements View.OnClickListener {
  final UserProfileFragment owner;

  MyFriendsClickListener(UserProfileFragment owner) {
    this.owner = owner;
  }

  public void onClick(View v) {
    Intent intent = new Intent();
    intent.setClass(this.owner.activity, MyFriendsActivity.class);
    intent.putExtra("playerid", ((PkApplication)this.owner.activity.getApplication())
      .getRequestManager().getPlayerId());
    this.owner.startActivity(intent);
    this.owner.activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
  }
}
