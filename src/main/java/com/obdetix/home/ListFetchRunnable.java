package com.obdetix.home;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.obdetix.util.HttpHelper;

import java.util.List;

/**
 * Posts a form on the calling thread and sends the trimmed reply to the fragment's versionHandler
 * as message 0, under the key "result".
 */
public class ListFetchRunnable implements Runnable {

	private String key;
	private Context context;
	final UserProfileFragment owner;
	private List items;
	
	public ListFetchRunnable(UserProfileFragment fragment, Context context, String key, List items){
		this.owner = fragment;
		this.key = key;
		this.context = context;
		this.items = items;
	}
	@Override
	public void run() {
		 String result = HttpHelper.postForm(key, owner.activity, items);
		 Message msg = new Message();
		  msg.what = 0;
		  Bundle data = new Bundle();
		  data.putString("result", result.trim());
		  msg.setData(data);
		  owner.versionHandler.sendMessage(msg);
	}

}
