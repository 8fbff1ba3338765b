/*
 * Run once after a delay posted by PkLocationListener, it asks the application's location client
 * for a fresh location.
 */
package com.obdetix;

class LocationRequestRunnable implements Runnable {
	/**
	 * 请求当前位置Runnable
	 */
	final PkLocationListener listener;

	LocationRequestRunnable(final PkLocationListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		this.listener.application.locationClient.requestLocation();
	}
}
