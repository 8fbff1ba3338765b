/*
 * Fetches update information on the thread that runs it. It posts the form to url, trims the
 * reply, and sends it to the activity's handler as message 0 under the "result" key.
 */
package com.obdetix;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.obdetix.util.HttpHelper;

import java.util.List;

public class UpdateInfoRunnable implements Runnable {
	
	final SettingActivity activity;
	private String url;
	private Context context;
	private List params;

    public UpdateInfoRunnable(SettingActivity activity,Context context, String url, List params){
    	this.activity = activity;
    	this.url = url;
    	this.context = context;
    	this.params = params;
    }

	@Override
	public void run() {
		// This call blocks, so the runnable must run off the UI thread, as UpdateClickListener
		// does with a new Thread.
		String result = HttpHelper.postForm(url, activity, params);
		Message message=new Message();
		message.what = 0;
		Bundle bundle = new Bundle();
		bundle.putString("result", result.trim());
		message.setData(bundle);
		activity.handler.sendMessage(message);
	}
}
