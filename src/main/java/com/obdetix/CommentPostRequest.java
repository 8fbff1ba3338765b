/*
 * Posts a comment form for EventDetailActivity on a worker thread and sends the trimmed reply
 * under "result" to its handler as code 2, apart from code 3 used for comment pages and 5 for
 * photos.
 */
package com.obdetix;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.obdetix.util.HttpHelper;

import java.util.List;

public class CommentPostRequest implements Runnable {

	private String url;
	private List params;
	private Context context;

	final EventDetailActivity activity;

	public CommentPostRequest(EventDetailActivity activity,
			Context context, String url, List params) {
		this.activity = activity;
		this.url = url;
		this.context = context;
		this.params = params;
	}

	@Override
	public void run() {
		String result = HttpHelper.postForm(url, activity, params);
		Message message = new Message();
		message.what = 2;
		Bundle bundle = new Bundle();
		bundle.putString("result", result.trim());

		message.setData(bundle);
		activity.handler.sendMessage(message);
	}
}
