/*
 * run() does the network post on whatever thread calls it, then hands the reply to
 * SelectMyFriendsActivity's handler as message 0, with the text under the key result.
 */
package com.obdetix;

import android.os.Bundle;
import android.os.Message;

import com.obdetix.util.HttpHelper;

import java.util.List;

class SelectFriendsLoadRunnable implements Runnable {
	
	final SelectMyFriendsActivity activity;
	private String url;
	private List params;

    public SelectFriendsLoadRunnable(SelectMyFriendsActivity activity,String url, List params){
    	this.activity = activity;
    	this.url = url;
    	this.params = params;
    }

    @Override
    public void run() {
        String result = HttpHelper.postForm(url, activity, params);
        Message message=new Message();
        message.what = 0;
        Bundle bundle = new Bundle();
        // Trimmed, so the handler can match reply strings exactly.
        bundle.putString("result", result.trim());
        message.setData(bundle);
        activity.handler.sendMessage(message);
    }
}
