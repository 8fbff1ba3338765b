package com.obdetix.view;

/**
 * 下拉刷新的监听器
 */
public interface OnRefreshListener {

    /**
     * 刷新时回调该方法, 在后台线程中执行
     */
    void onRefresh();

}
