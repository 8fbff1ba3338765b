/*
 * On click, starts two independent threads: one shows the progress bar through message 2, and the
 * other prepares and sends the photo. The order in which they run is not fixed.
 */
package com.obdetix;

import android.view.View;

class PhotoUploadClickListener implements View.OnClickListener {
	/**
	 * PhotoUpload页上传事件监听器
	 */
	final PhotoUploadActivity activity;

	PhotoUploadClickListener(final PhotoUploadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		new Thread(new PhotoProgressRunnable(activity)).start();
		new Thread(new PhotoPrepareRunnable(activity)).start();
	}
}
