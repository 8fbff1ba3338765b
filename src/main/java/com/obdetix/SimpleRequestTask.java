/*
 * Sends one POST to a prepared URL on a worker thread and forwards the trimmed reply to the
 * activity's handler as message code 1. Join and leave both use it, so code 1 covers both.
 */
package com.obdetix;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.obdetix.util.HttpHelper;

public class SimpleRequestTask implements Runnable {
    private Context context;
    final EventDetailActivity activity;
    private String url;

    public SimpleRequestTask(EventDetailActivity activity, Context context, String url) {
        this.activity = activity;
        this.url = url;
        this.context = context;
    }

    @Override
    public void run() {
        String result = HttpHelper.postRequest(this.url, this.activity);

        Message msg = new Message();
        msg.what = 1;
        Bundle data = new Bundle();
        data.putString("result", result.trim());
        msg.setData(data);
        // sendMessage passes the reply to the handler's thread, where the views can be changed.
        this.activity.handler.sendMessage(msg);
    }
}
