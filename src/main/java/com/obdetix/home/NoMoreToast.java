/*
 * Runnable that shows the end-of-list toast, reaching the fragment's activity through the
 * load-more listener.
 */
package com.obdetix.home;

import android.widget.Toast;

class NoMoreToast implements Runnable {

	final LoadMoreListener parent;
	NoMoreToast(LoadMoreListener parent){
		this.parent = parent;
	}
	@Override
	public void run() {
		Toast.makeText(parent.fragment.activity, "没有更多PK活动了", Toast.LENGTH_SHORT).show();
	}

}
