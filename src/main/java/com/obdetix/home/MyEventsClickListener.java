/*
 * Opens the player's events screen from the profile fragment. It passes the player id, a "profile"
 * origin tag and the pending reminder list, then clears the reminders locally and starts an
 * ActivityListTask against the remove-reminders URL.
 */
package com.obdetix.home;

import android.content.Intent;
import android.view.View;

import com.obdetix.MyEventsActivity;
import com.obdetix.PkApplication;
import com.obdetix.R;
import com.obdetix.util.ApiUrls;

class MyEventsClickListener implements View.OnClickListener {
  final UserProfileFragment owner;

  MyEventsClickListener(UserProfileFragment owner) {
    this.owner = owner;
  }

  public void onClick(View v) {
    // Hides the reminder badge at once, because the reminders are handed to the events screen and
    // then cleared below.
    this.owner.remindIcon.setVisibility(View.INVISIBLE);
    Intent intent = new Intent();
    intent.setClass(this.owner.activity, MyEventsActivity.class);
    intent.putExtra("id", ((PkApplication)this.owner.activity.getApplication())
      .getRequestManager().getPlayerId());
    intent.putExtra("fromWhere", "profile");
    intent.putStringArrayListExtra("remind", this.owner.eventReminders);
    this.owner.startActivity(intent);
    this.owner.activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    this.owner.eventReminders.clear();
    String url = ApiUrls.getRemoveRemindUrl(((PkApplication)this.owner.activity.getApplication())
      .getRequestManager().getPlayerId());
    new ActivityListTask(this.owner).execute(new Object[] { url, this.owner.activity });
  }
}
