/*
 * Reloads the friends list from the beginning on pull-to-refresh. It resets skip to 0, requests
 * the first page, and sends the trimmed reply to the activity's handler as message 0, which is
 * distinct from the load-more message 1.
 */
package com.obdetix;

import android.os.Bundle;
import android.os.Message;

import com.obdetix.util.ApiUrls;
import com.obdetix.util.HttpHelper;
import com.obdetix.view.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class MyFriendsRefreshListener implements OnRefreshListener {

    final MyFriendsActivity activity;

    MyFriendsRefreshListener(MyFriendsActivity activity){
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // Resetting first means the request below sends skip 0, whatever page had been reached
        // before.
        activity.skip = 0;

        String url = ApiUrls.getFriendsNewUrl();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("playerid", activity.playerId));
        params.add(new BasicNameValuePair("skip", String.valueOf(activity.skip)));

        String result = HttpHelper.postForm(url, activity, params);

        Message message = new Message();
        message.what = 0;
        Bundle bundle = new Bundle();
        bundle.putString("result", result.trim());
        message.setData(bundle);
        activity.handler.sendMessage(message);
    }
}
