package com.obdetix.view;

class RefreshTask implements Runnable {

    final PullRefreshListView view;

    RefreshTask(PullRefreshListView view) {
        this.view = view;
    }

    @Override
    public void run() {
        // The header changes are posted to the UI thread; onRefresh runs on this worker thread.
        view.post(new RefreshHeaderRunnable(view, true));
        if (view.refreshListener != null) {
            view.refreshListener.onRefresh();
        }
        view.prefs.edit().putLong("updated_at" + view.uniqueKey, System.currentTimeMillis()).commit();
        view.post(new RefreshHeaderRunnable(view, false));
    }
}
