/*
 * Starts the scroll polling of ScrollWatcherHandler whenever the finger moves on or lifts from the
 * watched view.
 */
package com.obdetix;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

class ScrollWatcherTouchListener implements View.OnTouchListener {
    final EventDetailActivity activity;
    int lastScrollY;
    /**
     * Message id shared with the handler, which ignores messages carrying any other what value.
     */
    int scrollMessageId;
    Handler scrollHandler;

    ScrollWatcherTouchListener(EventDetailActivity activity) {
        this.activity = activity;
        this.lastScrollY = 0;
        this.scrollMessageId = -9983761;
        this.scrollHandler = new ScrollWatcherHandler(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // 检测视图滚动
        if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            this.scrollHandler.sendMessageDelayed(this.scrollHandler.obtainMessage(this.scrollMessageId, view), 5L);
        }
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            // Posting again on lift lets the handler track the scroll that continues after the
            // finger is up.
            this.scrollHandler.sendMessageDelayed(this.scrollHandler.obtainMessage(this.scrollMessageId, view), 5L);
        }
        // Returning false leaves the touch unconsumed, so the view still scrolls normally.
        return false;
    }
}
