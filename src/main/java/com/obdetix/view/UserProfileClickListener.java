/*
 * Opens ShowUserInfoActivity for the tapped participant in HScrollLayout, passing the profile id
 * under the key profileid and sliding the new screen in from the right.
 */
package com.obdetix.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.obdetix.R;
import com.obdetix.ShowUserInfoActivity;

class UserProfileClickListener implements View.OnClickListener {

    final HScrollLayout layout;
    private final String profileId;

    UserProfileClickListener(HScrollLayout layout, String profileId) {
        this.layout = layout;
        this.profileId = profileId;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(layout.context, ShowUserInfoActivity.class);
        intent.putExtra("profileid", profileId);
        // layout.context must be an Activity, since the transition override is called on it right
        // after startActivity.
        layout.context.startActivity(intent);
        ((Activity) layout.context).overridePendingTransition(R.anim.in_from_right,
                R.anim.out_to_left);
    }
}
