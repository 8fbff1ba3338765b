/*
 * Runnable that shows a short no-network toast on the activity of RefreshListener's fragment.
 */
package com.obdetix.home;

import android.widget.Toast;

class NoNetworkToast implements Runnable {
	final RefreshListener owner;
	
	NoNetworkToast(RefreshListener owner){
		this.owner = owner;
	}
	
	@Override
	public void run() {
		Toast.makeText(owner.fragment.activity, "没有网络", Toast.LENGTH_SHORT).show();
	}};
