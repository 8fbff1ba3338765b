/*
 * Shows a toast saying there is no more data, then switches off load-more on the list view of the
 * loader's activity.
 */
package com.obdetix;

import android.widget.Toast;

/**
 * 沒有更多数据运行类;
 */
class NoMoreDataRunnable implements Runnable {
	final AroundArenaLoader loader;

	NoMoreDataRunnable(final AroundArenaLoader loader) {
		super();
		this.loader = loader;
	}

	@Override
	public void run() {
		Toast.makeText(loader.activity, "没有更多球场信息", Toast.LENGTH_SHORT).show();
		loader.activity.listView.setEnableLoadMore(false);
	}

}
