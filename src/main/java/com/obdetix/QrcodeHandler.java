/*
 * Completes the QR code page's save and share actions on the handler's thread. It reads the result
 * and file path that the save runnables put in the message bundle.
 */
package com.obdetix;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.File;

class QrcodeHandler extends Handler {
	/**
	 * 展示二维码页面分享保存handler
	 */
	final QRcodeShowActivity activity;

	QrcodeHandler(final QRcodeShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(final Message msg) {
		Bundle data;
		String result;
		switch (msg.what) {
		// 完成相册保存二维码
		case 1:
			data = msg.getData();
			result = data.getString("result");
			// On success, the saved file is broadcast to the media scanner so that it appears in
			// the gallery. The toast still shows when the bundle carries no file path.
			if (result.equals("success")) {
				String file = data.getString("file");

				if (file != null) {
					File f = new File(file);
					Intent intent = new Intent(
							Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
							Uri.fromFile(f));

					activity.sendBroadcast(intent);
				}
				Toast.makeText(activity, "已经下载到本地相册", Toast.LENGTH_SHORT)
						.show();
			} else {
				Toast.makeText(activity, "保存到相册失败失败", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		// 完成分享二维码
		case 2:
			data = msg.getData();
			result = data.getString("result");

			// Sharing reuses the JPEG that was just saved. It is attached as a stream with fixed
			// text and sent through a chooser, where the user picks the target app.
			if (result.equals("success")) {
				Intent intent = new Intent(android.content.Intent.ACTION_SEND);
				intent.setType("image/jpeg");
				String path = data.getString("file");
				intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(
						path)));
				intent.putExtra(Intent.EXTRA_TEXT, "PK网球，扫描二维码参加该活动.");
				activity.startActivity(Intent.createChooser(intent, "分享二维码"));
			} else {
				Toast.makeText(activity, "分享失败，无法保存二维码", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		default:
			break;
		}
	}
}
