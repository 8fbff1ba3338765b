/*
 * Applies friend pages fetched for the friend picker. Message 0 replaces the list with a fresh
 * page and builds a new adapter. Message 1 appends a page to the existing adapter. Both dismiss
 * the loading dialog, show a toast instead of parsing on netError or serverError, and share the
 * activity's friends, friendMap, selectedIds, skip and totalCount.
 */
package com.obdetix;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.obdetix.adapter.FriendsAdapter;
import com.obdetix.model.User;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FriendsListHandler extends Handler{
	
	final SelectMyFriendsActivity activity;
	
	FriendsListHandler(SelectMyFriendsActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case 0:
			String result;
			JSONArray array;
			JSONObject current;
			JSONObject object;
            List<User> pageFriends = new ArrayList<User>();
			activity.loadingDialog.dismiss();
			result = msg.getData().getString("result");
			if(result.equals("netError")){
				Toast.makeText(activity, "无法连接网络", Toast.LENGTH_SHORT).show();
			} else if(result.equals("serverError")) {
				Toast.makeText(activity, "服务器端异常", Toast.LENGTH_SHORT).show();
			} else {
				try {
					object = new JSONObject(result);
					activity.totalCount = object.getInt("total");
					// skip advances by one pageSize per parsed response, before the array is read.
					// For example, 0 becomes 20 when pageSize is 20.
					activity.skip += activity.pageSize;
					array = object.getJSONArray("current");
					for (int i = 0; i < array.length(); i++) {
						current = array.getJSONObject(i);
                        User simpleUser = new User(current);
                        String playerId = simpleUser.getUserId();
                        // Keys here are positions within this page. They match list positions
                        // because friends is cleared below. Ids already in selectedIds start
                        // checked.
                        if (activity.selectedIds.contains(playerId)) {
                            activity.friendMap.put(i, true);
                        } else {
                            activity.friendMap.put(i, false);
                        }
                        pageFriends.add(simpleUser);
					}
					// isLoading stays true while the list contents and adapter are replaced, and
					// is reset once the new adapter is set.
					activity.isLoading = true;
					if (!activity.friends.isEmpty()) {
                        activity.friends.clear();
                    }
					
					if (!pageFriends.isEmpty()) {
						activity.friends.addAll(pageFriends);
					}
					activity.adapter = new FriendsAdapter(activity, activity.friends, activity.friendMap);
					activity.listView.setAdapter(activity.adapter);
					activity.isLoading = false;
				} catch (JSONException e) {
					Log.v(activity.pageName, e.getMessage());
					Toast.makeText(activity, "网络不稳定", Toast.LENGTH_SHORT).show();
				}
				
			}
			break;
		// Append path: it reuses activity.adapter, so a first page must have been applied earlier.
		case 1:
			activity.loadingDialog.dismiss();
			result = msg.getData().getString("result");
			if(result.equals("netError")){
				Toast.makeText(activity, "无法连接网络", Toast.LENGTH_SHORT).show();
			} else if(result.equals("serverError")) {
				Toast.makeText(activity, "服务器端异常", Toast.LENGTH_SHORT).show();
			} else {
				try {
					object = new JSONObject(result);
					activity.totalCount = object.getInt("total");
					activity.skip += activity.pageSize;
					array = object.getJSONArray("current");
					for (int i = 0; i < array.length(); i++) {
						current = array.getJSONObject(i);
						User friend = new User(current);
						// The key is taken before add, so it equals the new friend's index. With
						// 20 friends already loaded, the next one is keyed 20.
						activity.friendMap.put(activity.friends.size(), activity.selectedIds.contains(friend.getUserId()));
						activity.friends.add(friend);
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
