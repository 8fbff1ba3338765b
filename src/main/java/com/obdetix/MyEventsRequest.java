/*
 * Runnable that fetches the first page of the user's events from the given URL. It sends the
 * trimmed reply as message 0, which MyEventsHandler uses to rebuild the list and close the loading
 * dialog.
 */
package com.obdetix;

import android.os.Bundle;
import android.os.Message;

import com.obdetix.util.HttpHelper;

public class MyEventsRequest implements Runnable {

	private String url;

	final MyEventsActivity activity;
	
	public MyEventsRequest(MyEventsActivity activity, String url)
	{
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void run() {
		String result = HttpHelper.postRequest(url, activity);
		Message message = new Message();
		message.what = 0;
		Bundle bundle = new Bundle();
		bundle.putString("result", result.trim());
		message.setData(bundle);
		activity.handler.sendMessage(message);
	}

}
