package com.obdetix.view;

/**
 * PullRefreshListView加载更多的监听器
 */
public interface OnLoadMoreListener {

    /**
     * 加载时回调该方法, 在后台线程中执行
     */
    void onLoadMore();

}
