package com.obdetix.view;

class RefreshHeaderRunnable implements Runnable {

    final PullRefreshListView view;
    final boolean start;

    RefreshHeaderRunnable(PullRefreshListView view, boolean start) {
        this.view = view;
        this.start = start;
    }

    @Override
    public void run() {
        // Shows the "refreshing" header before onRefresh, and hides it again afterwards.
        if (start) {
            view.startRefreshing();
        } else {
            view.resetHeader();
        }
    }
}
