/*
 * Worker-thread body that posts the filter pairs to url through HttpHelper.postForm and sends the
 * trimmed reply as "result" in a what-0 message to activity.handler.
 */
package com.obdetix;

import android.os.Bundle;
import android.os.Message;

import com.obdetix.util.HttpHelper;

import java.util.List;

class ArenaListLoader implements Runnable {
	final AroundArenaActivity activity;
	private String url;
	private List filters;

	public ArenaListLoader(AroundArenaActivity activity, String url, List filters) {
		this.activity = activity;
		this.url = url;
		this.filters = filters;
	}

	public void run() {

		String result = HttpHelper.postForm(url, activity, filters);//返回json
		Message m = new Message();
		// In AroundArenaListHandler, what 0 replaces the whole list rather than appending to it.
		m.what = 0;
		Bundle data = new Bundle();
		data.putString("result", result.trim());// result
		m.setData(data);

		activity.handler.sendMessage(m);
	}

}
