/*
 * Reloads the friend list from its first page on a pull-to-refresh. It posts the player id with
 * skip and sends the trimmed reply as message 0 to the friends screen's handler.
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

class FriendRefreshListener implements OnRefreshListener {
    final SelectMyFriendsActivity activity;

    FriendRefreshListener(SelectMyFriendsActivity selectMyFriendsActivity) {
        activity = selectMyFriendsActivity;
    }

    @Override
    public void onRefresh() {
        // skip is zeroed before it is written into the form, so the request asks for the first
        // page and later load-more calls count from there.
        this.activity.skip = 0;
        String url = ApiUrls.getFriendsNewUrl();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("playerid", this.activity.playerId));
        params.add(new BasicNameValuePair("skip", String.valueOf(this.activity.skip)));
        String result = HttpHelper.postForm(url, this.activity,
                params);
        Message message = new Message();
        message.what = 0;
        Bundle b1 = new Bundle();
        b1.putString("result", result.trim());
        message.setData(b1);
        this.activity.handler.sendMessage(message);
    }
}
