/*
 * Posts the login request on the calling worker thread and sends the trimmed reply to the
 * fragment's handler as message 6 under "result"; HomeRetryClickListener starts it for a NOTAUTH
 * retry.
 */
package com.obdetix.home;

import android.os.Bundle;
import android.os.Message;

import com.obdetix.util.HttpHelper;

class SubmitResultTask implements Runnable{
	final HomeFragment owner;
	private String request;
	
	public SubmitResultTask(HomeFragment owner, String request) {
		this.owner = owner;
		this.request = request;
	}
	@Override
	public void run() {
		String backStr = HttpHelper.postRequest(request, owner.activity);
		backStr = backStr.trim();
		Bundle resultData = new Bundle();
		Message msgResult = new Message();
		resultData.putString("result", backStr);
		msgResult.setData(resultData);
		msgResult.what = 6;
		owner.handler.sendMessage(msgResult);
	}
}
