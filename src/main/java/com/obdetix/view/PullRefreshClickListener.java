package com.obdetix.view;

import android.view.View;

class PullRefreshClickListener implements View.OnClickListener {

    final PullRefreshListView view;

    PullRefreshClickListener(PullRefreshListView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Starts the refresh on a new thread, so onLoadMore runs off the UI thread.
        new Thread(new PullRefreshRunnable(view)).start();
    }
}
