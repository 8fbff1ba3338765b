/*
 * Scrolls mainScrollView to its origin after EventDetailHandler shows the first comment page.
 */
package com.obdetix;

// 在ScrollView中置顶
class ScrollToTopTask implements Runnable {
    final EventDetailHandler handler;

    ScrollToTopTask(EventDetailHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        this.handler.activity.mainScrollView.scrollTo(0, 0);
    }
}
