/*
 * Delayed step that SplashLoginTask posts after a successful login, to enter the main screen.
 */
package com.obdetix;

class SuccessEnterRunnable implements Runnable{
	
	final SplashLoginTask task;
	
	SuccessEnterRunnable(SplashLoginTask task){
		this.task=task;
	}
	@Override
	public void run() {
		task.activity.enterMain();
	}

}
