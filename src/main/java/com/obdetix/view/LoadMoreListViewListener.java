package com.obdetix.view;

/**
 * 加载更多的监听器
 */
public interface LoadMoreListViewListener {

    /**
     * 加载时回调该方法
     */
    void onLoadMore();

}
