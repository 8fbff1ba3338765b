/*
 * Fits the comment list height again after EventDetailHandler appends a page; it runs later
 * through the decor view's handler.
 */
package com.obdetix;

// 重新计算评论列表高度
class RefreshListTask implements Runnable {
    final EventDetailHandler handler;

    RefreshListTask(EventDetailHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        this.handler.activity.fitListViewHeight(this.handler.activity.commentsListView);
    }

}
