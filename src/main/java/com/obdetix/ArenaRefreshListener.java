/*
 * Reloads nearby arenas from the start on a pull-to-refresh. It posts the app's longitude and
 * latitude with skip 0 and sends the trimmed reply as message 0. ArenaListHandler then rebuilds
 * the list, rereads the total and moves offset on by one page.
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

class ArenaRefreshListener implements OnRefreshListener {
    final SelectArenaActivity activity;

    ArenaRefreshListener(SelectArenaActivity selectArenaActivity) {
        activity = selectArenaActivity;
    }

    @Override
    public void onRefresh() {
        // Resetting offset first makes later load-more requests count from the new first page.
        this.activity.offset = 0;
        String url = ApiUrls.getAroundArenasUrl();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("lng", String.valueOf(this.activity.app.longitude)));
        params.add(new BasicNameValuePair("lat", String.valueOf(this.activity.app.latitude)));
        params.add(new BasicNameValuePair("skip", "0"));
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
