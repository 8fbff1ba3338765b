/*
 * Opens the profile of a tapped friend, passing that friend's user id as "profileid", unless the
 * list is marked as loading.
 */
package com.obdetix;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class MyFriendsItemClickListener implements OnItemClickListener {

    final MyFriendsActivity activity;

    MyFriendsItemClickListener(MyFriendsActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Taps are ignored while loading is true; otherwise list row 1 maps to friendList index 0.
        if (activity.loading==false) {
            Intent intent = new Intent();
            intent.setClass(activity, ShowUserInfoActivity.class);
            // the list has a header row, so item positions are offset by one
            intent.putExtra("profileid", activity.friendList.get(position - 1)
                    .getUserId());
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }
}
