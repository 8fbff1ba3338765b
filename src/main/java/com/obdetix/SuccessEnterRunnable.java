package com.obdetix;

class SuccessEnterRunnable implements Runnable{
	
	final LoginTask2 task;
	
	SuccessEnterRunnable(LoginTask2 task){
		this.task=task;
	}
	@Override
	public void run() {
		// Posted after a successful login so main opens once the minimum splash time has passed.
		task.activity.enterMain();
	}

}
