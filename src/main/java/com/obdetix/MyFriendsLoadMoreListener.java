/*
 * Posts the player id and the current skip count to the friends URL when the list asks for more,
 * then sends the trimmed reply to the activity's handler as message 1. skip is only compared here,
 * never advanced. When skip has reached totalCount, or no network is available, a toast runnable
 * is posted to the window's decor-view handler instead, so the toast runs on the thread that owns
 * the views.
 */
package com.obdetix;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.obdetix.util.ApiUrls;
import com.obdetix.util.HttpHelper;
import com.obdetix.util.NetworkUtil;
import com.obdetix.view.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class MyFriendsLoadMoreListener implements OnLoadMoreListener {

    final MyFriendsActivity activity;

    MyFriendsLoadMoreListener(MyFriendsActivity activity){
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        // For example, skip 20 with totalCount 20 shows the no-more-friends toast without making a
        // request.
        if (activity.skip < activity.totalCount) {
            if (NetworkUtil.isNetworkAvailable(activity) == true) {

                String url = ApiUrls.getFriendsNewUrl();
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("playerid", activity.playerId));
                params.add(new BasicNameValuePair("skip",String.valueOf(activity.skip)));

                String result = HttpHelper.postForm(url, activity, params);

                Message message = new Message();
                message.what = 1;
                Bundle bundle = new Bundle();
                bundle.putString("result", result.trim());
                message.setData(bundle);
                activity.handler.sendMessage(message);
            } else {
                Handler handler = activity.getWindow().getDecorView()
                        .getHandler();
                handler.post(new MyFriendsNoNetworkToast(this));
            }
        } else {
            Handler handler = activity.getWindow().getDecorView().getHandler();
            handler.post(new MyFriendsNoMoreToast(this));
        }
    }
}
