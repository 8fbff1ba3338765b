/*
 * Posted to the UI thread before onLoadMore runs, it hides the footer's idle view and shows its
 * loading view.
 */
package com.obdetix.view;

import android.view.View;

class LoadMoreStartRunnable implements Runnable {

    final LoadMoreRunnable owner;

    LoadMoreStartRunnable(LoadMoreRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.view.initState.setVisibility(View.GONE);
        owner.view.loadingState.setVisibility(View.VISIBLE);
    }
}
