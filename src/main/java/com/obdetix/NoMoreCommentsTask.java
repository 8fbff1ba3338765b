/*
 * Turns off further load-more requests on the comment list and tells the user there are no more
 * comments. It is posted to the decor view's handler.
 */
package com.obdetix;

import android.widget.Toast;

class NoMoreCommentsTask implements Runnable {
    final LoadMoreListener listener;

    NoMoreCommentsTask(LoadMoreListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.activity.commentsListView.setEnableLoadMore(false);
        Toast.makeText(this.listener.activity, "没有更多PK评论了", Toast.LENGTH_SHORT)
                .show();
    }
}
