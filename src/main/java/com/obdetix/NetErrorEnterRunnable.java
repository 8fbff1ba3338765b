/*
 * Delayed step that SplashLoginTask posts after a network error, to enter the main screen.
 */
package com.obdetix;

class NetErrorEnterRunnable implements Runnable{

	final SplashLoginTask task;
	
	NetErrorEnterRunnable(SplashLoginTask task){
		this.task=task;
	}
	@Override
	public void run() {
		task.activity.enterMain();
	}

}
