/*
 * Runs the add-friend form post off the UI thread and hands the trimmed response to the search
 * screen's handler, where SearchFriendsHandler reads it as the add result.
 */
package com.obdetix;

import android.os.Bundle;
import android.os.Message;

import com.obdetix.util.HttpHelper;

import java.util.List;

class AddFriendRequestRunnable implements Runnable {
    final SearchFriendsActivity activity;
    private String apiUrl;
    private List params;

    public AddFriendRequestRunnable(SearchFriendsActivity searchFriendsActivity, String apiUrl,
                                    List params) {
        this.activity = searchFriendsActivity;
        this.apiUrl = apiUrl;
        this.params = params;
    }

    @Override
    public void run() {
        String result = HttpHelper.postForm(this.apiUrl, this.activity,
                this.params);
        Message message = new Message();
        // 1 routes the reply to the handler's add-result branch, while the search request uses 0.
        message.what = 1;
        Bundle b = new Bundle();
        b.putString("result", result.trim());
        message.setData(b);
        this.activity.handler.sendMessage(message);
    }

}
