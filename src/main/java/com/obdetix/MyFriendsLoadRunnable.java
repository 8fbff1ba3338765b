/*
 * Posts the form params to url on a worker thread. It always sends the trimmed reply as message 0,
 * and the handler treats message 0 as a first load that replaces the friends list.
 */
package com.obdetix;

import android.os.Bundle;
import android.os.Message;

import com.obdetix.util.HttpHelper;

import java.util.List;

class MyFriendsLoadRunnable implements Runnable {
	/**
	 * 加载好友信息Runnable(分页)
	 */
	final MyFriendsActivity activity;
	private List params;
	private String url;

	public MyFriendsLoadRunnable(MyFriendsActivity activity, String url,
			List params) {
		this.activity = activity;
		this.url = url;
		this.params = params;
	}

	@Override
	public void run() {
		String result = HttpHelper.postForm(url, activity, params);
		Message msg = new Message();
		msg.what = 0;
		Bundle data = new Bundle();
		data.putString("result", result.trim());
		msg.setData(data);
		activity.handler.sendMessage(msg);
	}
}
