/*
 * Runs the upload page's steps on the handler's thread, chosen by message code. Code 2 shows the
 * progress bar, and code 3 starts PhotoUploadTask with the prepared bytes. Code 4 reports a
 * missing bitmap and hides the bar. Code 1 reports the server's answer to the photo registration.
 */
package com.obdetix;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.obdetix.util.ApiUrls;

class PhotoUploadHandler extends Handler {
	/**
	 * PhotoUpload页面成员handler
	 */
	final PhotoUploadActivity activity;

	PhotoUploadHandler(final PhotoUploadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(final Message msg) {
		Bundle data;
		String result;
		switch (msg.what) {
		// 服务器可以上传后的显示
		case 1:
			data = msg.getData();
			result = data.getString("result");
			// Only the exact reply "Fail" counts as a failure; any other reply shows the success
			// toast.
			if (result.equals("Fail")) {
				Toast.makeText(activity, "上传失败，每个活动最多上传16张照片",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(activity, "活动照片上传成功", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		// 照片上传过程中显示progressBar
		case 2:
			activity.progressBar.setVisibility(View.VISIBLE);
			break;
		case 3:
			// The bundle keys folder, path and data are the ones PhotoPrepareRunnable writes.
			data = msg.getData();
			String folder = data.getString("folder");
			String filePath = data.getString("path");
			byte[] fileData = data.getByteArray("data");
			// The URL travels as the task's first parameter, which PhotoUploadTask holds as serverUrl.
			String url = ApiUrls.getReceiveFileUrl();
			new PhotoUploadTask(activity).execute(url, fileData, filePath,
					folder);
			break;
		case 4:
			Toast.makeText(activity, "图片上传异常,请重试", Toast.LENGTH_SHORT).show();
			activity.progressBar.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}
	}
}
