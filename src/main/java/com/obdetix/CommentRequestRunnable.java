/*
 * Worker that posts a comment form and sends the trimmed reply to the activity's handler as
 * message 2. ArenaHandler then refetches the arena on Success, or otherwise shows a toast and
 * dismisses the loading dialog.
 */
package com.obdetix;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.obdetix.util.HttpHelper;

import java.util.List;

//\u7ebf\u7a0b
public class CommentRequestRunnable implements Runnable {

	
	final ShowArenaActivity activity;
	
	private Context mcontext;
	private String url;
	private List params;
	
	public CommentRequestRunnable(ShowArenaActivity activity,Context context,String url,List params){
		this.activity=activity;
		this.url=url;
		this.mcontext=context;
		this.params=params;
	}
	@Override
	public void run() {
		Message commentMessage=new Message();
		commentMessage.what=2;
		String commentReq=HttpHelper.postForm(url, activity, params);
		Bundle commentBundle=new Bundle();
		commentBundle.putString("result", commentReq.trim());
		commentMessage.setData(commentBundle);
		
		activity.handler.sendMessage(commentMessage);
	}
}
