/*
 * Fetches the next page of the user's events starting at pageIndex when the list asks for more.
 * The trimmed reply goes to MyEventsHandler as message 1, which appends it and advances pageIndex.
 * Without a network, or once pageIndex reaches totalCount, a toast runnable is posted to the
 * window's handler instead.
 */
package com.obdetix;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.obdetix.util.ApiUrls;
import com.obdetix.util.HttpHelper;
import com.obdetix.util.NetworkUtil;
import com.obdetix.view.OnLoadMoreListener;

class MyEventsLoadMoreListener implements OnLoadMoreListener {

    final MyEventsActivity activity;

    MyEventsLoadMoreListener(MyEventsActivity activity){
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        // No request is made once pageIndex equals or passes totalCount; for example, pageIndex 30
        // against totalCount 25 shows the no-more toast.
        if ((activity.pageIndex < activity.totalCount)) {
            if (NetworkUtil.isNetworkAvailable(activity) == true) {
                String url = ApiUrls.getUserEventUrl(activity.playerId, activity.pageIndex);
                String result = HttpHelper.postRequest(url, activity);

                Message message = new Message();
                message.what = 1;
                Bundle bundle = new Bundle();
                bundle.putString("result", result.trim());
                message.setData(bundle);
                activity.handler.sendMessage(message);
            } else {
                Handler handler = activity.getWindow().getDecorView()
                        .getHandler();
                handler.post(new MyEventsNoNetworkToast(this));
            }
        } else {
            Handler handler = activity.getWindow().getDecorView().getHandler();
            handler.post(new MyEventsNoMoreToast(this));
        }
    }
}
