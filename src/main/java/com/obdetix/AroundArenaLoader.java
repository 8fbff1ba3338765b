/*
 * Loads the next page of nearby arenas when the list asks for more, and sends the raw server reply
 * to the activity's handler as message 1. It reads the activity's offset, total and location, and
 * never changes offset itself. When offset has reached total, or no network is available, it posts
 * a toast runnable to the window's decor-view handler instead.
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

class AroundArenaLoader implements OnLoadMoreListener {

    final AroundArenaActivity activity;

    AroundArenaLoader(AroundArenaActivity activity){
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        // Requests stop once offset is no longer below total; for example, offset 20 with total 20
        // takes the no-more-data branch.
        if (activity.offset < activity.total) {
            if (NetworkUtil.isNetworkAvailable(activity)) {
                String url = ApiUrls.getAroundArenasUrl();
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("lng", String.valueOf(activity.location.longitude)));
                params.add(new BasicNameValuePair("lat", String.valueOf(activity.location.latitude)));
                params.add(new BasicNameValuePair("skip", String.valueOf(activity.offset)));

                // postForm returns the reply as a string before the message is built, so the
                // caller waits for the whole request.
                String result = HttpHelper.postForm(url, activity, params);

                Message message = new Message();
                message.what = 1;
                Bundle bundle = new Bundle();
                bundle.putString("result", result.trim());
                message.setData(bundle);
                activity.handler.sendMessage(message);
            } else {
                // The decor view's handler runs the toast on the thread that owns the window's
                // views, not on the thread calling onLoadMore.
                Handler handler = activity.getWindow().getDecorView().getHandler();
                handler.post(new AroundArenaNoNetworkToast(this));
            }
        } else {
            Handler handler = activity.getWindow().getDecorView().getHandler();
            handler.post(new NoMoreDataRunnable(this));
        }
    }
}
