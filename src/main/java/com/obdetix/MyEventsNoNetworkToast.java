/*
 * Runnable posted by MyEventsLoadMoreListener when no network is available; it shows a short
 * not-connected toast on the listener's activity.
 */
package com.obdetix;

import android.widget.Toast;

class MyEventsNoNetworkToast implements Runnable {

    final MyEventsLoadMoreListener loader;

    MyEventsNoNetworkToast(MyEventsLoadMoreListener loader){
        this.loader = loader;
    }

    @Override
    public void run() {
        Toast.makeText(loader.activity, "未连接网络", Toast.LENGTH_SHORT).show();
    }
}
