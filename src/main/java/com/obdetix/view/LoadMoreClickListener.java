/*
 * Tapping the load-more footer starts a LoadMoreRunnable on a new thread, so the listener's
 * onLoadMore runs off the UI thread.
 */
package com.obdetix.view;

import android.view.View;

class LoadMoreClickListener implements View.OnClickListener {

    final LoadMoreListView view;

    LoadMoreClickListener(LoadMoreListView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        new Thread(new LoadMoreRunnable(view)).start();
    }
}
