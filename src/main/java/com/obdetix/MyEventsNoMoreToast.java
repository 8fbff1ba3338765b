/*
 * Runnable posted by MyEventsLoadMoreListener that shows a short toast saying there are no more PK
 * events.
 */
package com.obdetix;

import android.widget.Toast;

class MyEventsNoMoreToast implements Runnable {
    final MyEventsLoadMoreListener loader;

    MyEventsNoMoreToast(MyEventsLoadMoreListener loader){
        this.loader = loader;
    }
    @Override
    public void run() {
        Toast.makeText(loader.activity, "没有更多PK活动了", Toast.LENGTH_SHORT).show();
    }
}
