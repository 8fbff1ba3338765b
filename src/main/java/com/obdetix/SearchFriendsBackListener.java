/*
 * Closes the friend-search screen on the back control and slides it out to the right as the
 * previous screen enters from the left.
 */
package com.obdetix;

import android.view.View;

class SearchFriendsBackListener implements View.OnClickListener {
    final SearchFriendsActivity activity;

    SearchFriendsBackListener(SearchFriendsActivity searchFriendsActivity) {
        activity = searchFriendsActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
        this.activity.overridePendingTransition(R.anim.in_from_left,
                R.anim.out_to_right);
    }
}
