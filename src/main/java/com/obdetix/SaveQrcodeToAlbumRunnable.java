/*
 * Writes the bitmap to file through the activity's saveBitmap on a worker thread. It reports
 * message 1 with "success" and the absolute path, or with "fail" and no path. The handler uses
 * that path to trigger the media scan.
 */
package com.obdetix;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;

import java.io.File;

class SaveQrcodeToAlbumRunnable implements Runnable {
	/**
	 * 保存二维码到相册Runnable
	 */
	private File file;
	private Bitmap bitmap;

	final QRcodeShowActivity activity;

	public SaveQrcodeToAlbumRunnable(QRcodeShowActivity activity, File file,
			Bitmap bitmap) {
		this.activity = activity;
		this.file = file;
		this.bitmap = bitmap;
	}

	public void run() {
		boolean res = activity.saveBitmap(file, bitmap);
		Bundle data = new Bundle();
		if (res) {
			data.putString("result", "success");
			data.putSerializable("file", file.getAbsolutePath());
		} else {
			data.putString("result", "fail");
		}
		Message msg = new Message();
		msg.what = 1;
		msg.setData(data);
		activity.handler.sendMessage(msg);
	}
}
