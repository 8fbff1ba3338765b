/*
 * Runs on a worker thread: run blocks on HttpHelper.postForm, and only the message reaches
 * EventDetailActivity's handler on the UI thread. The flag is passed through unchanged so the
 * handler knows which page request the reply answers, since all comment replies share code 3.
 */
package com.obdetix;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.obdetix.util.HttpHelper;

import java.util.List;

/**
 * Fetches one page of comments and sends it to the handler as code 3 with its flag (0 = first
 * page).
 */
class LoadCommentsTask implements Runnable {

	private String url;
	private List params;
	private Context context;
	private int flag;

	final EventDetailActivity activity;

	LoadCommentsTask(EventDetailActivity activity, Context context, String url, List params, int flag) {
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
		message.what = 3;
		Bundle bundle = new Bundle();
		bundle.putString("result", result.trim());
		bundle.putInt("flag", flag);
		message.setData(bundle);
		activity.handler.sendMessage(message);
	}
}
