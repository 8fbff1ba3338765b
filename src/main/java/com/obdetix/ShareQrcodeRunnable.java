/*
 * Saves the bitmap to file through the activity's saveBitmap on a worker thread. It then sends
 * message 2 with "success" and the absolute path, or with "fail", so the handler can open a share
 * chooser for that file.
 */
package com.obdetix;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;

import java.io.File;

class ShareQrcodeRunnable implements Runnable {
	/**
	 * 分享二维码Runnable
	 */
	private File file;
	private Bitmap bitmap;

	final QRcodeShowActivity activity;

	public ShareQrcodeRunnable(QRcodeShowActivity activity, File file,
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
		msg.what = 2;
		msg.setData(data);
		activity.handler.sendMessage(msg);
	}
}
