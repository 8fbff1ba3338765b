/*
 * Runs on a worker thread to prepare the chosen bitmap. It names the upload, compresses the bitmap
 * and sends the bytes, the file path and the folder to the handler as message 3. When there is no
 * bitmap it sends message 4 instead.
 */
package com.obdetix;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.obdetix.util.Md5Util;

import java.util.Calendar;

public class PhotoPrepareRunnable implements Runnable {
	/**
	 * PhotoUpload页面上传线程
	 */
	final PhotoUploadActivity activity;

	public PhotoPrepareRunnable(final PhotoUploadActivity activity) {
		this.activity = activity;
	}

	public void run() {
		String userid = ((PkApplication) activity.getApplication())
				.getRequestManager().getUserId();
		// The name is the MD5 of the user id joined with the current time in milliseconds.
		// PhotoUploadTask later reuses uploadName when it builds the photo's src.
		activity.uploadName = Md5Util.md5(userid
				+ Calendar.getInstance().getTimeInMillis());
		if (this.activity.bitmap != null) {

			byte[] data = this.activity.compressBitmap(this.activity.bitmap);

			if (this.activity.saveDir == null) {
				Log.v("PhotoUploadActivity", "the saveDir is null.");
			} else {
				final String filePath = this.activity.saveDir + "/"
						+ this.activity.uploadName + ".jpg";
				// The event id also serves as the upload folder.
				this.activity.imagePath = activity.eventId;

				Message msg = new Message();
				msg.what = 3;
				Bundle imgData = new Bundle();
				imgData.putString("folder", this.activity.imagePath);
				imgData.putString("path", filePath);
				imgData.putByteArray("data", data);
				msg.setData(imgData);
				this.activity.handler.sendMessage(msg);

			}

		} else {
			Message msg = new Message();
			msg.what = 4;
			this.activity.handler.sendMessage(msg);
		}
	}
}
