/*
 * Closes the friend picker on the back control, sliding it out to the right as the previous screen
 * comes in from the left.
 */
package com.obdetix;

import android.view.View;

class SelectFriendsBackListener implements View.OnClickListener {
    final SelectMyFriendsActivity activity;

    SelectFriendsBackListener(SelectMyFriendsActivity selectMyFriendsActivity) {
        activity = selectMyFriendsActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
        this.activity.overridePendingTransition(R.anim.in_from_left,
                R.anim.out_to_right);
    }

}
