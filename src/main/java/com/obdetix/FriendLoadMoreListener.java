/*
 * Fetches the next page of the player's friends when the list asks for more. While skip is below
 * totalCount and the network is up, it posts the player id and skip and sends the trimmed reply as
 * message 1 to the friends screen's handler. Otherwise it posts a toast through the window's decor
 * view handler, either for no network or for no more friends. Unlike the arena version, it leaves
 * load-more enabled.
 */
package com.obdetix;

import android.os.Bundle;
import android.os.Message;

import com.obdetix.util.ApiUrls;
import com.obdetix.util.HttpHelper;
import com.obdetix.util.NetworkUtil;
import com.obdetix.view.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class FriendLoadMoreListener implements OnLoadMoreListener {
    final SelectMyFriendsActivity activity;

    FriendLoadMoreListener(SelectMyFriendsActivity selectMyFriendsActivity) {
        activity = selectMyFriendsActivity;
    }

    @Override
    public void onLoadMore() {
        // Example: skip 20 with totalCount 35 requests another page, while skip 40 with totalCount
        // 35 shows the no-more toast. This listener never changes skip itself.
        if (this.activity.skip < this.activity.totalCount) {
            if (NetworkUtil
                    .isNetworkAvailable(this.activity)) {
                String url = ApiUrls.getFriendsNewUrl();
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("playerid",
                        this.activity.playerId));
                params.add(new BasicNameValuePair("skip", String.valueOf(this.activity.skip)));
                String result = HttpHelper.postForm(url,
                        this.activity, params);
                Message message = new Message();
                message.what = 1;
                Bundle b = new Bundle();
                b.putString("result", result.trim());
                message.setData(b);
                this.activity.handler.sendMessage(message);
            } else {
                this.activity
                        .getWindow()
                        .getDecorView()
                        .getHandler()
                        .post(new FriendsNoNetworkToast(
                                this));
            }
        } else {
            this.activity.getWindow().getDecorView().getHandler()
                    .post(new NoMoreFriendsToast(this));
        }
    }
}
