package com.obdetix.view;

import android.view.View;

class PullRefreshLoadMoreClickListener implements View.OnClickListener {

    final PullRefreshListView view;

    PullRefreshLoadMoreClickListener(PullRefreshListView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Starts loading more on a new thread, so onLoadMore runs off the UI thread.
        new Thread(new PullRefreshLoadMoreRunnable(view)).start();
    }
}
