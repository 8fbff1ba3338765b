/*
 * Runnable that sends SplashScreenActivity to the login screen when it runs.
 */
package com.obdetix;

class SplashNavigateRunnable implements Runnable{

	final SplashScreenActivity activity;
	
	SplashNavigateRunnable(SplashScreenActivity activity){
		this.activity=activity;
	}
	@Override
	public void run() {
		activity.enterLogin();
	}

}
