/*
 * Posts the arena-list form on a worker thread and hands the trimmed response to the arena
 * screen's handler as message 0, the branch that rebuilds the list from a first page.
 */
package com.obdetix;

import android.os.Bundle;
import android.os.Message;

import com.obdetix.util.HttpHelper;

import java.util.List;

class ArenaListRequestRunnable implements Runnable {
    final SelectArenaActivity activity;
    private String apiUrl;
    private List params;

    public ArenaListRequestRunnable(SelectArenaActivity selectArenaActivity, String apiUrl,
                                    List params) {
        activity = selectArenaActivity;
        this.apiUrl = apiUrl;
        this.params = params;
    }

    @Override
    public void run() {
        String result = HttpHelper.postForm(this.apiUrl, this.activity,
                this.params);
        Message message = new Message();
        message.what = 0;
        Bundle b = new Bundle();
        // Trimming lets the handler compare against the bare "netError" and "serverError" markers.
        b.putString("result", result.trim());
        message.setData(b);
        this.activity.handler.sendMessage(message);
    }

}
