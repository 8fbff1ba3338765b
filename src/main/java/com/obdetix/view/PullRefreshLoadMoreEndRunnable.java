/*
 * Runs on the UI thread through view.post, reaching the footer views via its owner's view field,
 * and undoes the visibility swap made by PullRefreshLoadMoreStartRunnable.
 */
package com.obdetix.view;

import android.view.View;

class PullRefreshLoadMoreEndRunnable implements Runnable {

    final PullRefreshLoadMoreRunnable owner;

    PullRefreshLoadMoreEndRunnable(PullRefreshLoadMoreRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Restores the idle footer once onLoadMore has returned.
        owner.view.footerInitState.setVisibility(View.VISIBLE);
        owner.view.footerLoadingState.setVisibility(View.GONE);
    }
}
