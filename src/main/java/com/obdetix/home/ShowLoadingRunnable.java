/*
 * Runnable that RefreshListener posts to the UI thread to show the home flipper's loading child 2.
 */
package com.obdetix.home;

class ShowLoadingRunnable implements Runnable {

	final RefreshListener parent;
	ShowLoadingRunnable(RefreshListener parent){
		this.parent = parent;
	}
	@Override
	public void run() {
		parent.fragment.viewFlipper.setDisplayedChild(2);
	}

}
