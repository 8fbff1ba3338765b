/*
 * Worker that posts a user report form and sends the trimmed reply as message 1 to the activity's
 * profileHandler. Message 1 is the code that ReportResultHandler turns into a toast.
 */
package com.obdetix;

import android.os.Bundle;
import android.os.Message;

import com.obdetix.util.HttpHelper;

import java.util.List;

//\u7ebf\u7a0b
class UserReportRequestRunnable implements Runnable {

	final ShowUserInfoActivity activity;
	
	private String url;
	private List   params;
	
	public UserReportRequestRunnable(ShowUserInfoActivity activity,String url,List params){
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
    	activity.profileHandler.sendMessage(msg);
	}
}
