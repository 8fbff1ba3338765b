/*
 * Finishes the arena activity on click, then applies the in_from_left and out_to_right animations
 * to its exit.
 */
package com.obdetix;

import android.view.View;

class AroundArenaFinishListener implements View.OnClickListener {
    final AroundArenaActivity activity;

    AroundArenaFinishListener(AroundArenaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
        activity.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }
}
