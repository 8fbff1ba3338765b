/*
 * Worker-thread load-more for PullRefreshListView: it posts the footer's loading state, calls the
 * listener synchronously if one is set, then posts PullRefreshLoadMoreEndRunnable, so both state
 * switches run on the UI thread.
 */
package com.obdetix.view;

class PullRefreshLoadMoreRunnable implements Runnable {

    final PullRefreshListView view;

    PullRefreshLoadMoreRunnable(PullRefreshListView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.post(new PullRefreshLoadMoreStartRunnable(this));
        if (view.loadMoreListener != null) {
            view.loadMoreListener.onLoadMore();
        }
        view.post(new PullRefreshLoadMoreEndRunnable(this));
    }
}
