/*
 * Fetches the next page of nearby arenas when the list asks for more. While offset is below the
 * total saved in skip and the network is up, it posts the app's longitude and latitude with the
 * current offset as skip. The trimmed reply goes out as message 1, which ArenaListHandler appends.
 * Otherwise it posts a toast through the window's decor view handler, either for no network or for
 * no more arenas.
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

class ArenaLoadMoreListener implements OnLoadMoreListener {
    final SelectArenaActivity activity;

    ArenaLoadMoreListener(SelectArenaActivity selectArenaActivity) {
        activity = selectArenaActivity;
    }

    @Override
    public void onLoadMore() {
        // Example: offset 20 with total 25 requests one more page, while offset 30 with total 25
        // ends paging.
        if (this.activity.offset < this.activity.skip) {
            if (NetworkUtil
                    .isNetworkAvailable(this.activity)) {
                String url = ApiUrls.getAroundArenasUrl();
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("lng", String.valueOf(this.activity.app.longitude)));
                params.add(new BasicNameValuePair("lat", String.valueOf(this.activity.app.latitude)));
                params.add(new BasicNameValuePair("skip", String.valueOf(this.activity.offset)));
                // The request runs synchronously on whichever thread calls onLoadMore, and offset
                // is advanced only by the handler.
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
                        .post(new ArenaNoNetworkToast(
                                this));
            }
        } else {
            this.activity.getWindow().getDecorView().getHandler()
                    .post(new NoMoreArenasToast(this));
        }
    }
}
