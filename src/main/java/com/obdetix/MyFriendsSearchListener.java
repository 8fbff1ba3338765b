/*
 * Opens the friend search screen when clicked, using the same slide-from-right transition as the
 * other forward navigations in these listeners.
 */
package com.obdetix;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class MyFriendsSearchListener implements OnClickListener {

    final MyFriendsActivity activity;

    MyFriendsSearchListener(MyFriendsActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity, SearchFriendsActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.in_from_right,
                R.anim.out_to_left);
    }
}
