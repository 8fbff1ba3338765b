/*
 * Finishes the event detail activity on click, then applies the in_from_left and out_to_right
 * animations to its exit.
 */
package com.obdetix;

import android.view.View;

class EventDetailFinishListener implements View.OnClickListener {
    final EventDetailActivity activity;

    EventDetailFinishListener(EventDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
        activity.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }
}
