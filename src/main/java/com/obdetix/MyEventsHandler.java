/*
 * Applies server replies for the user's events list on the handler's thread. Message 0, sent by
 * MyEventsRequest, replaces the whole list and installs a new adapter. Message 1, sent by
 * MyEventsLoadMoreListener, appends a page and notifies the existing adapter, so a 0 reply must be
 * handled first. Both advance pageIndex by pageSize, and the load-more listener compares pageIndex
 * with totalCount.
 */
package com.obdetix;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obdetix.adapter.MyEventsAdapter;
import com.obdetix.model.Event;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class MyEventsHandler extends Handler {

    final MyEventsActivity activity;

    MyEventsHandler(MyEventsActivity activity){
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        String result;
        switch (message.what) {
            case 0:
                // The loading dialog is dismissed only for message 0, before the reply is checked,
                // so it closes on error replies too.
                activity.loadingDialog.dismiss();
                result = message.getData().getString("result");
                if (result.equals("netError") == true) {
                    Toast.makeText(activity, "无法连接网络", Toast.LENGTH_SHORT)
                            .show();
                } else if (result.equals("serverError") == true) {
                    Toast.makeText(activity, "服务器端异常", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    try {
                        JSONObject jsobj = new JSONObject(result);
                        JSONArray jsonArray = jsobj.getJSONArray("current");
                        // totalCount is read only from the first-page reply. For example, with
                        // total 25 and pageSize 10, pageIndex steps from 0 to 10, 20 and then 30,
                        // after which load-more stops.
                        activity.totalCount = jsobj.getInt("total");
                        activity.pageIndex = activity.pageIndex
                                + activity.pageSize;
                        List<Event> eventlist = new ArrayList<Event>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jo = jsonArray.getJSONObject(i);
                            Event event = new Event(jo);
                            eventlist.add(event);
                        }
                        // loading stays true while the list is rebuilt; MyEventsItemClickListener
                        // ignores taps while it is set.
                        activity.loading = true;
                        (activity.eventList).clear();
                        if (eventlist.isEmpty() == false) {
                            (activity.eventList).addAll(eventlist);
                        }
                        activity.adapter = new MyEventsAdapter(activity, activity.eventList, activity.remindList);
                        activity.listView.setAdapter(activity.adapter);
                        activity.loading = false;
                    } catch (Exception e) {
                        Toast.makeText(activity, "网络不稳定", Toast.LENGTH_SHORT)
                                .show();
                    }
                }
                break;

            case 1:
                result = message.getData().getString("result");
                if (result.equals("netError")) {
                    Toast.makeText(activity, "无法连接网络", Toast.LENGTH_SHORT)
                            .show();
                } else if (result.equals("serverError")) {
                    Toast.makeText(activity, "服务器端异常", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    try {
                        JSONObject jsobj = new JSONObject(result);
                        JSONArray jsonArray = jsobj.getJSONArray("current");
                        activity.pageIndex = activity.pageIndex
                                + activity.pageSize;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jo = jsonArray.getJSONObject(i);
                            Event event = new Event(jo);
                            (activity.eventList).add(event);
                        }
                        // The adapter was built over activity.eventList when message 0 was
                        // handled; notifying it redraws the list after the appends.
                        activity.adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        Toast.makeText(activity, "无法连接网络", Toast.LENGTH_SHORT)
                                .show();
                    }
                }
                break;
        }
        super.handleMessage(message);
    }
}
