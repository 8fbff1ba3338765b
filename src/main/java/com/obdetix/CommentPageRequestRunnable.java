package com.obdetix;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.obdetix.util.HttpHelper;

import java.util.List;

/**
 * Fetches a page of arena comments off the UI thread and sends the trimmed result as message 3,
 * with "flag" 0 for the first page and 1 for an appended one.
 */
public class CommentPageRequestRunnable implements Runnable {

	final ShowArenaActivity activity;

	private Context mcontext;
	private String url;
	private List params;
	private int flag;

	public CommentPageRequestRunnable(ShowArenaActivity activity,Context context,String url,List params,int flag){
		this.activity=activity;
		this.mcontext=context;
		this.url=url;
		this.params=params;
		this.flag=flag;
	}
	@Override
	public void run() {
		String res=HttpHelper.postForm(url, mcontext, params);
		Message msg = new Message();
		msg.what=3;
		Bundle bundle = new Bundle();
		bundle.putString("result", res.trim());
		bundle.putInt("flag", flag);
		msg.setData(bundle);
		activity.handler.sendMessage(msg);
	}
}
