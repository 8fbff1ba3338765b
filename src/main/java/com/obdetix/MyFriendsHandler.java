/*
 * Handles, on the handler's thread, the result string that a background loader sends back for the
 * friends list page. Both message codes dismiss the loading dialog and turn the two error markers
 * into toasts. Any other result is parsed as JSON with a "total" count and a "current" array of
 * User entries. Code 0 replaces friendList and builds a new adapter. Code 1 appends to friendList
 * and refreshes the adapter, so it relies on the adapter that code 0 set. Each parsed response
 * advances the activity's skip by one page.
 */
package com.obdetix;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.obdetix.adapter.MyFriendsAdapter;
import com.obdetix.model.User;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MyFriendsHandler extends Handler {
	/**
	 * MyFriends页面成员handler
	 */
	final MyFriendsActivity activity;

	MyFriendsHandler(final MyFriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(final Message msg) {
		Bundle data;
		String result;
		JSONObject json;
		JSONArray dataArray;
		List<User> friendArray;
		JSONObject obj;
		User item;
		switch (msg.what) {
		// 第一次展示
		case 0:
			activity.loadingDialog.dismiss();
			data = msg.getData();
			result = data.getString("result");
			if (result.equals("netError")) {
				Toast.makeText(activity, "无法连接网络", Toast.LENGTH_SHORT).show();
			} else if (result.equals("serverError")) {
				Toast.makeText(activity, "服务器端异常", Toast.LENGTH_SHORT).show();
			} else {
				try {
					json = new JSONObject(result);
					activity.totalCount = json.getInt("total");
					// skip moves forward by pageSize whatever the number of entries in current,
					// for example from 0 to 10 with a pageSize of 10.
					activity.skip = activity.skip + activity.pageSize;
					dataArray = json.getJSONArray("current");
					friendArray = new ArrayList<User>();
					for (int i = 0; i < dataArray.length(); i++) {
						obj = dataArray.getJSONObject(i);
						item = new User(obj);
						friendArray.add(item);
					}
					// loading is held true while the list is swapped and the adapter rebuilt, then
					// set back to false. A JSONException thrown above leaves it untouched.
					activity.loading = true;
					activity.friendList.clear();
					if (!friendArray.isEmpty()) {
						activity.friendList.addAll(friendArray);
					}
					// The new adapter wraps the same friendList object, which code 1 later appends
					// to before calling notifyDataSetChanged.
					activity.adapter = new MyFriendsAdapter(activity,
							activity.friendList);
					activity.listView.setAdapter(activity.adapter);
					activity.loading = false;
				} catch (JSONException e) {
					// Bad JSON is logged and told, as case 1 tells any exception.
					Log.v(activity.pageName, e.getMessage());
					Toast.makeText(activity, "网络不稳定", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		// 加载更多好友
		case 1:
			activity.loadingDialog.dismiss();
			data = msg.getData();
			result = data.getString("result");
			if (result.equals("netError")) {
				Toast.makeText(activity, "无法连接网络", Toast.LENGTH_SHORT).show();
			} else if (result.equals("serverError")) {
				Toast.makeText(activity, "服务器端异常", Toast.LENGTH_SHORT).show();
			} else {
				try {
					json = new JSONObject(result);
					activity.totalCount = json.getInt("total");
					activity.skip = activity.skip + activity.pageSize;
					dataArray = json.getJSONArray("current");
					for (int i = 0; i < dataArray.length(); i++) {
						obj = dataArray.getJSONObject(i);
						item = new User(obj);
						activity.friendList.add(item);
					}
					activity.adapter.notifyDataSetChanged();
				} catch (Exception e) {
					Toast.makeText(activity, "网络不稳定", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		default:
			break;
		}
	}
}
