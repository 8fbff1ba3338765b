/*
 * Runnable posted by MyFriendsLoadMoreListener when no network is available; it shows a short
 * not-connected toast on the listener's activity.
 */
package com.obdetix;

import android.widget.Toast;

class MyFriendsNoNetworkToast implements Runnable {

    final MyFriendsLoadMoreListener loader;

    MyFriendsNoNetworkToast(MyFriendsLoadMoreListener loader){
        this.loader = loader;
    }

    @Override
    public void run() {
        Toast.makeText(loader.activity, "未连接网络", Toast.LENGTH_SHORT).show();
    }
}
