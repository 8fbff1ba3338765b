/*
 * Closes the arena picker on the back control without setting a result, sliding it out to the
 * right.
 */
package com.obdetix;

import android.view.View;

class SelectArenaBackListener implements View.OnClickListener {
    final SelectArenaActivity activity;

    SelectArenaBackListener(SelectArenaActivity selectArenaActivity) {
        activity = selectArenaActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
        this.activity.overridePendingTransition(R.anim.in_from_left,
                R.anim.out_to_right);
    }
}
