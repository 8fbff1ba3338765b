/*
 * Runs on a worker thread: it posts the loading-state switch, calls the listener synchronously if
 * one is set, then posts the restore, so the loading view stays up for the whole of onLoadMore.
 */
package com.obdetix.view;

class LoadMoreRunnable implements Runnable {

    final LoadMoreListView view;

    LoadMoreRunnable(LoadMoreListView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.post(new LoadMoreStartRunnable(this));
        if (view.loadMoreListener != null) {
            view.loadMoreListener.onLoadMore();
        }
        view.post(new LoadMoreEndRunnable(this));
    }
}
