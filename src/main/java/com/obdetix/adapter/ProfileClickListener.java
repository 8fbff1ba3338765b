/*
 * Opens ShowUserInfoActivity for the initiator of one Event when their avatar is tapped, passing
 * the initiator id as the profileid extra and sliding the new screen in from the right.
 */
package com.obdetix.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.obdetix.R;
import com.obdetix.ShowUserInfoActivity;
import com.obdetix.model.Event;

class ProfileClickListener implements View.OnClickListener {

  final EventListAdapter adapter;

  private final Event event;

  ProfileClickListener(EventListAdapter adapter, Event event) {
    this.adapter = adapter;
    this.event = event;
  }

  @Override
  public void onClick(View v) {
    Intent intent = new Intent();
    // adapter.context must be an Activity, because the transition call below casts it.
    intent.setClass(adapter.context, ShowUserInfoActivity.class);
    intent.putExtra("profileid", event.getIniId());
    adapter.context.startActivity(intent);
    ((Activity) adapter.context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
  }
}
