/*
 * On click, saves the displayed QR code under qrcodeDir on a new thread. The file name is
 * "A_pk_qrcode" followed by the MD5 of seed and ".jpg". ShareQrcodeRunnable then reports the
 * result as message 2 for sharing.
 */
package com.obdetix;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.obdetix.util.Md5Util;

import java.io.File;

class SaveQrcodeToFileListener implements View.OnClickListener {
	/**
	 * 点击事件监听器
	 */
	private final String seed;
	final QRcodeShowActivity activity;

	SaveQrcodeToFileListener(QRcodeShowActivity activity, String seed) {
		this.activity = activity;
		this.seed = seed;
	}

	@Override
	public void onClick(View v) {
		File file = new File(activity.qrcodeDir, "A_pk_qrcode"
				+ Md5Util.md5(seed) + ".jpg");
		Bitmap image = ((BitmapDrawable) activity.qrcodeView.getDrawable())
				.getBitmap();

		if (image != null) {
			new Thread(new ShareQrcodeRunnable(activity, file, image)).start();
		}
	}
}
