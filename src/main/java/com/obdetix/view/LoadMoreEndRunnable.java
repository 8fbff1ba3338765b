/*
 * Posted to the UI thread after onLoadMore returns, it restores the footer: the idle view shows
 * again and the loading view hides.
 */
package com.obdetix.view;

import android.view.View;

class LoadMoreEndRunnable implements Runnable {

    final LoadMoreRunnable owner;

    LoadMoreEndRunnable(LoadMoreRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.view.initState.setVisibility(View.VISIBLE);
        owner.view.loadingState.setVisibility(View.GONE);
    }
}
