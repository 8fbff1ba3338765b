/*
 * Posted to the UI thread before onLoadMore runs, it swaps the list footer from its idle view to
 * its loading view.
 */
package com.obdetix.view;

import android.view.View;

class PullRefreshLoadMoreStartRunnable implements Runnable {

    final PullRefreshLoadMoreRunnable owner;

    PullRefreshLoadMoreStartRunnable(PullRefreshLoadMoreRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.view.footerInitState.setVisibility(View.GONE);
        owner.view.footerLoadingState.setVisibility(View.VISIBLE);
    }
}
