/*
 * Sends message 2 to the upload page's handler, which makes the progress bar visible while the
 * photo is prepared and uploaded.
 */
package com.obdetix;

import android.os.Message;

public class PhotoProgressRunnable implements Runnable {
	/**
	 * PhotoUpload页面上传线程
	 */
	final PhotoUploadActivity activity;

	public PhotoProgressRunnable(final PhotoUploadActivity activity) {
		this.activity = activity;
	}

	public void run() {

		Message msg = new Message();
		msg.what = 2;
		this.activity.handler.sendMessage(msg);
	}
}
