/*
 * Worker that posts the arena info form and hands the trimmed reply to the activity's handler as
 * message 0, where ArenaHandler redraws the arena.
 */
package com.obdetix;

import android.os.Bundle;
import android.os.Message;

import com.obdetix.util.HttpHelper;

import java.util.List;

//\u7ebf\u7a0b
public class ArenaRequestRunnable implements Runnable {

	final ShowArenaActivity activity;
	
	private String url;
	private List params;
	
	public ArenaRequestRunnable(ShowArenaActivity activity,String url,List params){
		this.activity=activity;
		// The loading dialog is shown at construction, so this object must be created on the UI
		// thread. ArenaHandler case 0 dismisses the dialog.
		activity.loadingDialog.show();
		this.url=url;
		this.params=params;
	}
	@Override
	public void run() {
		String res=HttpHelper.postForm(url, activity, params);
		Message msg = new Message();
		msg.what=0;
		Bundle bundle = new Bundle();
		bundle.putString("result", res.trim());
		msg.setData(bundle);
		activity.handler.sendMessage(msg);
	}
}
