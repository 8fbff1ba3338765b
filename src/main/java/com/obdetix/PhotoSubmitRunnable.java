/*
 * Runs after a file upload succeeds. It posts the form params to url on a worker thread and sends
 * the trimmed reply as message 1. In the handler, the reply "Fail" shows the photo-limit toast and
 * any other reply shows the success toast.
 */
package com.obdetix;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.obdetix.util.HttpHelper;

import java.util.List;

public class PhotoSubmitRunnable implements Runnable {
	/**
	 * PhotoUpload页面上传线程
	 */
	final PhotoUploadActivity activity;
	private Context context;
	private String url;
	private List params;

	public PhotoSubmitRunnable(final PhotoUploadActivity activity,
			Context context, String url, List params) {
		this.activity = activity;
		this.url = url;
		this.context = context;
		this.params = params;

	}

	public void run() {
		String result = HttpHelper.postForm(url, this.activity, params);
		Message msg = new Message();
		msg.what = 1;
		Bundle data = new Bundle();
		data.putString("result", result.trim());
		msg.setData(data);
		this.activity.handler.sendMessage(msg);
	}
}
