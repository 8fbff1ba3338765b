/*
 * Applies request replies to HomeFragment on the thread it was created on, which is the UI thread
 * because initViews creates it there. Message codes: 1 replaces the list with a first page, 3
 * appends a further page, 2 shows the error child, and 6 handles a login result by reloading or
 * opening LoginActivity. Each reply arrives as the "result" string in the message's data Bundle.
 */
package com.obdetix.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obdetix.LoginActivity;
import com.obdetix.adapter.EventListAdapter;
import com.obdetix.model.Event;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class HomeHandler extends Handler{


	final HomeFragment fragment;
	
	HomeHandler(HomeFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// RefreshListener sends code 1; LoadMoreListener sends 3, or 2 when there is no network.
		switch (msg.what) {
		case 1:
			// The list child is shown first; netError then switches to child 1, while serverError
			// leaves the list showing.
			fragment.viewFlipper.setDisplayedChild(0);
			Bundle data = msg.getData();
			if(fragment.items==null)
				fragment.items = new ArrayList();
			String result = data.getString("result");
			if(result.equals("netError")){
				Toast.makeText(fragment.activity, "无法连接网络", Toast.LENGTH_SHORT).show();
				fragment.viewFlipper.setDisplayedChild(1);
				break;
			}
			else if(result.equals("serverError")){
				Toast.makeText(fragment.activity, "服务器端异常", Toast.LENGTH_SHORT).show();
				break;
			}
			else{
				try {
					// Expects {"total":N,"current":[...]}, and each array element is passed to the
					// Event constructor.
					JSONObject json = new JSONObject(result);
					JSONArray ownedEvents = json.getJSONArray("current");
					fragment.total = json.getInt("total");
					List newItems = new ArrayList();
					for(int i = 0;i<ownedEvents.length();i++){
						JSONObject ownedEvent = ownedEvents.getJSONObject(i);
						Event event = new Event(ownedEvent);
						newItems.add(event);
					}
					// Offset advances by a full pageSize even when the page held fewer events; for
					// example, with pageSize 5 it goes from 0 to 5.
					fragment.offset +=fragment.pageSize;
					fragment.loading = true;
					// The list is cleared in place, so every holder of it sees the same object; a
					// new adapter is still built and set on the list view.
					fragment.items.clear();
					if(!newItems.isEmpty())
						fragment.items.addAll(newItems);
					fragment.adapter = new EventListAdapter(fragment.activity, fragment.items);
					fragment.listView.setAdapter(fragment.adapter);
					fragment.loading = false;
				} catch (Exception e) {
					// A failure after "total" was read keeps the new total, while items and offset
					// stay as they were.
					Toast.makeText(fragment.activity, "网络不稳定", Toast.LENGTH_SHORT).show();
					break;
				}
			}
			break;
		case 2:
			fragment.viewFlipper.setDisplayedChild(1);
			break;
		case 3:
			Bundle data1 = msg.getData();
			String result1 = data1.getString("result");
			if(result1.equals("netError")){
				Toast.makeText(fragment.activity, "无法连接网络", Toast.LENGTH_SHORT).show();
				break;
			}
			else if(result1.equals("serverError")){
				Toast.makeText(fragment.activity, "服务器端异常", Toast.LENGTH_SHORT).show();
				break;
			}
			else{
				try {
					// Same reply shape as code 1, but events are appended and only the existing
					// adapter is notified, so code 1 must have set an adapter first.
					JSONObject json = new JSONObject(result1);
					JSONArray ownedEvents = json.getJSONArray("current");
					for(int i = 0;i<ownedEvents.length();i++){
						JSONObject ownedEvent = ownedEvents.getJSONObject(i);
						Event event = new Event(ownedEvent);
						fragment.items.add(event);
					}
					// For example, offset 5 becomes 10 after the second page.
					fragment.offset +=fragment.pageSize;
					fragment.adapter.notifyDataSetChanged();
				} catch (Exception e) {
					Toast.makeText(fragment.activity, "网络不稳定", Toast.LENGTH_SHORT).show();
					break;
				}
			}
			break;
		case 6:
			String result2 = msg.getData().getString("result");
            // "Success" refreshes the request manager and reloads from offset 0 with a new list;
            // "Fail" opens LoginActivity; any other reply shows a server-error toast.
            if(result2.equals("Success"))
            {
                fragment.app.getRequestManager().refresh();
                // A new list object replaces the old one, so the current adapter keeps showing the
                // old events until code 1 sets a new adapter.
                fragment.items = new ArrayList();
                fragment.loadData(fragment.distance, 0);
            }
            else if (result2.equals("Fail")) {
                Intent i = new Intent(fragment.activity, LoginActivity.class);
                fragment.startActivity(i);
            }
            else
                Toast.makeText(fragment.activity, "服务器端异常", Toast.LENGTH_SHORT).show();
            break;
		}
		super.handleMessage(msg);
	}
}
