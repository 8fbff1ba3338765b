package com.obdetix.view;

import android.view.View;

class RefreshEndRunnable implements Runnable {

    final PullRefreshRunnable owner;

    RefreshEndRunnable(PullRefreshRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Restores the idle footer once onLoadMore has returned.
        owner.view.footerInitState.setVisibility(View.VISIBLE);
        owner.view.footerLoadingState.setVisibility(View.GONE);
    }
}
