/*
 * Shows a no-network toast when friend load-more finds no connection; it runs through the window's
 * handler.
 */
package com.obdetix;

import android.widget.Toast;

class FriendsNoNetworkToast implements Runnable {
    final FriendLoadMoreListener owner;

    FriendsNoNetworkToast(FriendLoadMoreListener friendLoadMoreListener) {
        owner = friendLoadMoreListener;
    }

    @Override
    public void run() {
        Toast.makeText(owner.activity, "未连接网络", Toast.LENGTH_SHORT).show();
    }
}
