/*
 * Fetches the next comment page when the comment list asks for more. The request runs
 * synchronously inside onLoadMore. The reply goes to EventDetailHandler as code 3 with flag 1, so
 * it is appended to the existing list.
 */
package com.obdetix;

import android.os.Bundle;
import android.os.Message;

import com.obdetix.util.ApiUrls;
import com.obdetix.util.HttpHelper;
import com.obdetix.view.LoadMoreListViewListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class LoadMoreListener implements LoadMoreListViewListener {

    final EventDetailActivity activity;

    LoadMoreListener(EventDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        // loadedCount grows by pageSize per page. For example, with 25 comments and pageSize 10,
        // requests skip 10 and then 20; at 30 the no-more task is posted instead.
        if (this.activity.loadedCount < this.activity.commentCount) {
            String url = ApiUrls
                    .getCommentUrl();
            List<NameValuePair> nvps = new ArrayList<NameValuePair>();
            nvps.add(new BasicNameValuePair("id", this.activity.event.getEventId()));
            nvps.add(new BasicNameValuePair("skip", this.activity.loadedCount + ""));
            String result = HttpHelper.postForm(url, this.activity, nvps);
            Message msg = new Message();
            msg.what = 3;
            Bundle data = new Bundle();
            data.putString("result", result.trim());
            data.putInt("flag", 1);
            msg.setData(data);
            this.activity.handler.sendMessage(msg);
        } else {
            this.activity.getWindow().getDecorView().getHandler().post(new NoMoreCommentsTask(this));
        }
    }
}
