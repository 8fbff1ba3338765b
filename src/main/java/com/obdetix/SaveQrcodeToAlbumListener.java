/*
 * On click, names a file under the activity's dcimDir from the MD5 of seed, so the same seed
 * always gives the same name. It then saves the displayed QR code bitmap there on a new thread,
 * whose result reaches the handler as message 1.
 */
package com.obdetix;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.obdetix.util.Md5Util;

import java.io.File;

class SaveQrcodeToAlbumListener implements View.OnClickListener {
	/**
	 * 点击事件监听器
	 */
	private final String seed;
	final QRcodeShowActivity activity;

	SaveQrcodeToAlbumListener(QRcodeShowActivity activity, String seed) {
		this.activity = activity;
		this.seed = seed;
	}

	@Override
	public void onClick(View v) {
		File file = new File(activity.dcimDir, "pk_qrcode_"
				+ Md5Util.md5(seed) + ".jpg");
		Bitmap image = ((BitmapDrawable) activity.qrcodeView.getDrawable())
				.getBitmap();
		if (image != null) {
			new Thread(new SaveQrcodeToAlbumRunnable(activity, file, image))
					.start();
		}
	}
}
