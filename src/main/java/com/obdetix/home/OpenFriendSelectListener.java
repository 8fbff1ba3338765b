/*
 * Opens the friend-selection screen from InitiateFragment with the player id and the current
 * selectedFriends extra. It uses request code 0, so the reply reaches
 * InitiateFragment.onActivityResult under that code.
 */
package com.obdetix.home;

import android.content.Intent;
import android.view.View;

import com.obdetix.PkApplication;
import com.obdetix.R;
import com.obdetix.SelectMyFriendsActivity;

class OpenFriendSelectListener implements View.OnClickListener {
  final InitiateFragment host;

  OpenFriendSelectListener(InitiateFragment host) {
    this.host = host;
  }

  public void onClick(View v) {
    Intent intent = new Intent();
    intent.setClass(this.host.activity, SelectMyFriendsActivity.class);
    intent.putExtra("playerid", ((PkApplication)this.host.activity.getApplication())
      .getRequestManager().getPlayerId());
    intent.putExtra("selected", this.host.selectedFriends);
    this.host.startActivityForResult(intent, 0);
    this.host.activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
  }
}
