package com.obdetix.view;

import android.view.View;

class RefreshStartRunnable implements Runnable {

    final PullRefreshRunnable owner;

    RefreshStartRunnable(PullRefreshRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Switches the footer to its loading state. It is posted, so it runs on the UI thread.
        owner.view.footerInitState.setVisibility(View.GONE);
        owner.view.footerLoadingState.setVisibility(View.VISIBLE);
    }
}
