/*
 * Reloads the event details on click: shows the loading dialog, then runs LoadEventDetailTask
 * against the detail URL for the activity's current eventId.
 */
package com.obdetix;

import android.view.View;

import com.obdetix.util.ApiUrls;

class RefreshEventListener implements View.OnClickListener {
    final EventDetailActivity activity;

    RefreshEventListener(EventDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.loadingDialog.show();
        String eventDetailUrl = ApiUrls.getEventDetailUrl(activity.eventId);
        new LoadEventDetailTask(activity).execute(eventDetailUrl, activity);
    }
}
