/*
 * Runs on a worker thread and blocks on HttpHelper.postForm with the activity as context. The
 * reply is trimmed and bundled under "result"; code 6 keeps it apart from the other replies on the
 * same handler, such as 3 for comments and 5 for photos.
 */
package com.obdetix;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.obdetix.util.HttpHelper;

import java.util.List;

/**
 * Posts the photo deletion and sends the reply to the handler as code 6.
 */
public class DeleteImageTask implements Runnable {

	private String url;
	private List params;
	private Context context;
	private int flag;

	final EventDetailActivity activity;

	public DeleteImageTask(EventDetailActivity activity, Context context, String url, List params, int flag) {
		this.activity = activity;
		this.context = context;
		this.url = url;
		this.params = params;
		this.flag = flag;
	}

	@Override
	public void run() {
		String result = HttpHelper.postForm(url, activity, params);
		Message message = new Message();
		message.what = 6;
		Bundle bundle = new Bundle();
		bundle.putString("result", result.trim());
		message.setData(bundle);
		activity.handler.sendMessage(message);
	}
}
