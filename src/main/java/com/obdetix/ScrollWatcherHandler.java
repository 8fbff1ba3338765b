/*
 * Polls the scroll position of the event detail screen in 5 ms steps after a touch, and shows or
 * hides the test title layout depending on where the comments section sits on screen. It shares
 * lastScrollY, scrollMessageId and the handler with ScrollWatcherTouchListener.
 */
package com.obdetix;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ScrollWatcherHandler extends Handler {
    final ScrollWatcherTouchListener touchListener;

    ScrollWatcherHandler(ScrollWatcherTouchListener touchListener) {
        super();
        this.touchListener = touchListener;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        if (message.what == this.touchListener.scrollMessageId) {
            // Each message re-posts itself only while the position keeps changing, so polling
            // continues through a fling and stops once two reads 5 ms apart match.
            if (this.touchListener.lastScrollY != this.touchListener.activity.mainScrollView.getScrollY()) {
                // 如果当前滚动位置和滚动记录中的信息不一致，则继续
                this.touchListener.scrollHandler.sendMessageDelayed(this.touchListener.scrollHandler.obtainMessage(this.touchListener.scrollMessageId, this.touchListener.activity.mainScrollView), 5L);
                this.touchListener.lastScrollY = this.touchListener.activity.mainScrollView.getScrollY();
                // 检测各个视图的位置
                this.touchListener.activity.eventCommentsLayout.getLocationOnScreen(this.touchListener.activity.commentsLocation);
                this.touchListener.activity.testTitleLayout.getLocationOnScreen(this.touchListener.activity.titleLocation);
                // 如果看到测试标题了
                if (this.touchListener.activity.commentsLocation[1] <= this.touchListener.activity.titleLocation[1]) {
                    // Index 1 is the on-screen y; with comments at 300 and the title at 320 the
                    // title shows, with comments at 340 it is gone.
                    this.touchListener.activity.testTitleLayout.setVisibility(View.VISIBLE);
                } else {
                    this.touchListener.activity.testTitleLayout.setVisibility(View.GONE);
                }
            }
        }
    }
}
