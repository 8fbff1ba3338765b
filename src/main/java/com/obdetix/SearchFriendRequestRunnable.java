/*
 * Posts the friend-search form on a worker thread and hands the trimmed reply to the search
 * screen's handler. That branch shows whether the number is registered or already a friend.
 */
package com.obdetix;

import android.os.Bundle;
import android.os.Message;

import com.obdetix.util.HttpHelper;

import java.util.List;

class SearchFriendRequestRunnable implements Runnable {
    final SearchFriendsActivity activity;
    private String apiUrl;
    private List params;

    public SearchFriendRequestRunnable(SearchFriendsActivity searchFriendsActivity, String apiUrl,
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
        // 0 selects the search-result branch, while the add request uses 1.
        message.what = 0;
        Bundle b = new Bundle();
        b.putString("result", result.trim());
        message.setData(b);
        this.activity.handler.sendMessage(message);
    }

}
