/*
 * Posts the given form items to a URL and passes the trimmed reply to the profile fragment's
 * versionHandler as message 0, under the "result" key. run() blocks until postForm returns and
 * uses the owner's activity as the request Context.
 */
package com.obdetix.home;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.obdetix.util.HttpHelper;

import java.util.List;

public class VersionFetchRunnable implements Runnable {

	private String url;
	private Context context;
	final UserProfileFragment owner;
	private List items;
	
	public VersionFetchRunnable(UserProfileFragment fragment, Context context, String url, List items){
		this.owner = fragment;
		this.url = url;
		this.context = context;
		this.items = items;
	}
	@Override
	public void run() {
		 String result = HttpHelper.postForm(url, owner.activity, items);
		 Message msg = new Message();
		  msg.what = 0;
		  Bundle data = new Bundle();
		  data.putString("result", result.trim());
		  msg.setData(data);
		  owner.versionHandler.sendMessage(msg);
	}

}
