/*
 * Joins the shown event for a logged-in player, or sends a guest to the login screen. The join
 * runs as a SimpleRequestTask, whose reply reaches EventDetailHandler as code 1.
 */
package com.obdetix;

import android.content.Intent;
import android.view.View;

import com.obdetix.util.ApiUrls;
import com.obdetix.util.LoginStatus;

class JoinEventClickListener implements View.OnClickListener {
    final EventDetailActivity activity;

    JoinEventClickListener(EventDetailActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        LoginStatus status = ((PkApplication) this.activity.getApplication()).getRequestManager().status;
        if (status == LoginStatus.LOGINED) {
            // A logged-in click before the event has loaded does nothing.
            if (this.activity.event != null) {
                this.activity.loadingDialog.show();
                String url = ApiUrls.getAddPlayerUrl(this.activity.event.getEventId(),
                        ((PkApplication) this.activity.getApplication()).getRequestManager().getPlayerId());
                new Thread(new SimpleRequestTask(this.activity, this.activity, url)).start();
            }
        }else{
            Intent intent = new Intent();
            // CLEAR_TOP together with SINGLE_TOP reuses a LoginActivity already on the back stack
            // and closes the activities above it, instead of stacking a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.setClass(this.activity, LoginActivity.class);
            this.activity.startActivity(intent);
            this.activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }
}
