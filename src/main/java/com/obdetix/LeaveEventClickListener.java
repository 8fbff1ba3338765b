/*
 * Removes the current player from the loaded event through a SimpleRequestTask, whose reply is
 * handled as code 1 in EventDetailHandler. Unlike joining, this does not check login status first.
 */
package com.obdetix;

import android.view.View;

import com.obdetix.util.ApiUrls;

class LeaveEventClickListener implements View.OnClickListener {
    final EventDetailActivity activity;

    LeaveEventClickListener(EventDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.event != null) {
            this.activity.loadingDialog.show();
            String url = ApiUrls.getRemovePlayerUrl(
                    this.activity.event.getEventId(),
                    ((PkApplication) this.activity.getApplication()).getRequestManager().getPlayerId());
            new Thread(new SimpleRequestTask(this.activity, this.activity, url))
                    .start();
        }
    }
}
