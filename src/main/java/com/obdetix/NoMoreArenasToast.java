/*
 * Tells the user there are no more arenas and turns off load-more on the arena list, so reaching
 * the end does not trigger further requests.
 */
package com.obdetix;

import android.widget.Toast;

class NoMoreArenasToast implements Runnable {
    final ArenaLoadMoreListener owner;

    NoMoreArenasToast(ArenaLoadMoreListener arenaLoadMoreListener) {
        owner = arenaLoadMoreListener;
    }

    @Override
    public void run() {
        Toast.makeText(owner.activity, "没有更多球场信息", Toast.LENGTH_SHORT).show();
        owner.activity.listView
                .setEnableLoadMore(false);
    }
}
