/*
 * Applies arena-list replies on the UI thread for the arena picker. Message 0 carries a first page
 * or a refresh and rebuilds the list and adapter, while message 1 carries a further page and
 * appends it. Both read "current" as the page of arenas and advance the activity's offset by
 * pageSize. The "netError" and "serverError" markers and any parse failure become toasts. The
 * total saved in skip is what ArenaLoadMoreListener compares offset against.
 */
package com.obdetix;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obdetix.adapter.ArenaAdapter;
import com.obdetix.model.Arena;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class ArenaListHandler extends Handler {
    final SelectArenaActivity activity;

    ArenaListHandler(SelectArenaActivity selectArenaActivity) {
        activity = selectArenaActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // The dialog is dismissed before the result is checked, so it closes on every
                // outcome.
                this.activity.loadingDialog.dismiss();
                String result = msg.getData().getString("result");
                if (result.equals("netError")) {
                    Toast.makeText(this.activity,
                            "无法连接网络", Toast.LENGTH_SHORT).show();
                } else if (result.equals("serverError")) {
                    Toast.makeText(this.activity, "服务器端异常",
                            Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        JSONArray jsonArray = jsonObject.optJSONArray("current");
                        // skip holds the server's total count here, not a position. With total 25
                        // and pageSize 10, offset goes 10, 20, 30, and paging ends once offset is
                        // no longer below 25.
                        this.activity.skip = jsonObject.optInt("total");
                        this.activity.offset = this.activity.offset
                                + this.activity.pageSize;
                        List<Arena> arenaList = new ArrayList<Arena>();
                        // If "current" is absent, optJSONArray gives null and the length call
                        // throws, so control lands in the catch and shows the unstable-network
                        // toast.
                        for (int i = 0; i < jsonArray.length(); ++i) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            Arena a = new Arena(obj);
                            arenaList.add(a);
                        }
                        // isLoading stays true while the list is cleared and the adapter replaced,
                        // which is the window in which item clicks are ignored.
                        this.activity.isLoading = true;
                        this.activity.arenas
                                .clear();
                        if (!arenaList.isEmpty()) {
                            this.activity.arenas
                                    .addAll(arenaList);
                        }

                        // A new adapter is built for each first page and made selectable for this
                        // picker.
                        this.activity.adapter = new ArenaAdapter(
                                this.activity, this.activity.arenas);
                        this.activity.adapter.setSelectable(true);
                        this.activity.listView
                                .setAdapter(this.activity.adapter);
                        this.activity.isLoading = false;
                    } catch (Exception e) {
                        Toast.makeText(this.activity, "网络不稳定",
                                Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 1:
                this.activity.loadingDialog.dismiss();
                result = msg.getData().getString("result");
                if (result.equals("netError")) {
                    Toast.makeText(this.activity,
                            "无法连接网络", Toast.LENGTH_SHORT).show();
                } else if (result.equals("serverError")) {
                    Toast.makeText(this.activity, "服务器端异常",
                            Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        JSONArray jsonArray = jsonObject.optJSONArray("current");

                        // The total is not reread here, so the count from the last message 0 still
                        // bounds paging.
                        this.activity.offset = this.activity.offset
                                + this.activity.pageSize;
                        for (int i = 0; i < jsonArray.length(); ++i) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            Arena arena = new Arena(
                                    obj);
                            this.activity.arenas.add(arena);
                        }
                        // The new rows go into the same list the message-0 adapter wraps, and
                        // notifyDataSetChanged makes the view show them.
                        this.activity.adapter.notifyDataSetChanged();
                    } catch (Exception ex) {
                        Toast.makeText(this.activity, "网络不稳定",
                                Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }
}
