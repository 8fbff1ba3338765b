/*
 * Worker that posts an arena report form and sends the trimmed reply to the activity's handler as
 * message 1, where ArenaHandler shows a toast for the known results. It does not touch the loading
 * dialog.
 */
package com.obdetix;

import android.os.Bundle;
import android.os.Message;

import com.obdetix.util.HttpHelper;

import java.util.List;

class ReportRequestRunnable implements Runnable {

	final ShowArenaActivity activity;
	
	private String url;
	private List  params;
	
	public ReportRequestRunnable(ShowArenaActivity activity,String url,List params){
		this.activity=activity;
		this.url=url;
		this.params=params;
	}
	@Override
	public void run() {
		String res=HttpHelper.postForm(url, activity, params);
		Message msg = new Message();
    	msg.what=1;
    	Bundle bundle = new Bundle();
    	bundle.putString("result", res.trim());
    	msg.setData(bundle);
    	activity.handler.sendMessage(msg);
	}
}
