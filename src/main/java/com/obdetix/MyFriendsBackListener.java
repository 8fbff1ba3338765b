/*
 * Closes the friends screen on the back button, with the slide-from-left transition set right
 * after finish() so that it applies to this exit.
 */
package com.obdetix;

import android.view.View;
import android.view.View.OnClickListener;

class MyFriendsBackListener implements OnClickListener {
    final MyFriendsActivity activity;

    MyFriendsBackListener(MyFriendsActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.finish();
        activity.overridePendingTransition(R.anim.in_from_left,
                R.anim.out_to_right);
    }
}
