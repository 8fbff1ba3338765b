/*
 * Runs on a worker thread: it posts to the URL held in response, trims the reply and sends it to
 * the fragment's handler as message 1 under key "result".
 */
package com.obdetix.home;

import android.os.Bundle;
import android.os.Message;

import com.obdetix.util.HttpHelper;

class SearchResultTask implements Runnable {
	final HomeFragment owner;
	private String response;

	public SearchResultTask(HomeFragment owner, String response) {
		this.owner = owner;
		this.response = response;
	}

	@Override
	public void run() {
		String result = HttpHelper.postRequest(response, owner.activity);

		Message msg = new Message();
		msg.what = 1;
		Bundle data = new Bundle();
		data.putString("result", result.trim());
		msg.setData(data);
		owner.handler.sendMessage(msg);
	}
}
