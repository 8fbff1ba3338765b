/*
 * Runnable posted by MyFriendsLoadMoreListener once skip reaches totalCount; it shows a short
 * toast saying there are no more friends.
 */
package com.obdetix;

import android.widget.Toast;

class MyFriendsNoMoreToast implements Runnable {
    final MyFriendsLoadMoreListener loader;

    MyFriendsNoMoreToast(MyFriendsLoadMoreListener loader){
        this.loader = loader;
    }

    @Override
    public void run() {
        Toast.makeText(loader.activity, "没有更多好友了", Toast.LENGTH_SHORT).show();
    }
}
