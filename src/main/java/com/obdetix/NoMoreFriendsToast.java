/*
 * Shows the no-more-friends toast, and unlike the arena version it leaves load-more enabled.
 */
package com.obdetix;

import android.widget.Toast;

class NoMoreFriendsToast implements Runnable {
    final FriendLoadMoreListener owner;

    NoMoreFriendsToast(FriendLoadMoreListener friendLoadMoreListener) {
        owner = friendLoadMoreListener;
    }

    @Override
    public void run() {
        Toast.makeText(owner.activity, "没有更多好友了", Toast.LENGTH_SHORT).show();
    }
}
