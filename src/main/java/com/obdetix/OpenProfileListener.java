/*
 * Opens the profile screen of the event's creator on click, with the in_from_right and out_to_left
 * animations.
 */
package com.obdetix;

import android.content.Intent;
import android.view.View;

class OpenProfileListener implements View.OnClickListener {
    final EventDetailActivity activity;

    OpenProfileListener(EventDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent openProfileIntent = new Intent();
        openProfileIntent.setClass(activity, ShowUserInfoActivity.class);
        // ShowUserInfoActivity reads this "profileid" extra in onCreate and loads that profile;
        // activity.event must be non-null here.
        openProfileIntent.putExtra("profileid", activity.event.getCreatorId());
        activity.startActivity(openProfileIntent);
        activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }
}
