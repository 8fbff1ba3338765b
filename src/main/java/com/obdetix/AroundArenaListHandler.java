/*
 * Turns list replies into arenas on the around-arena screen. Both message kinds close the loading
 * dialog, show a toast on "netError" or "serverError", and otherwise parse JSON whose "current"
 * array holds arenas, moving offset on by pageSize. What 0, sent by ArenaListLoader, also stores
 * total and replaces the list under a new adapter; what 1 appends to the list and notifies the
 * existing adapter. Any parsing failure shows a toast.
 */
package com.obdetix;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obdetix.adapter.ArenaAdapter;
import com.obdetix.model.Arena;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class AroundArenaListHandler extends Handler {
	final AroundArenaActivity activity;

	AroundArenaListHandler(AroundArenaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what)
		{
		case 0:
			// stop loading
			activity.loadingDialog.dismiss();

			Bundle data = msg.getData();
			String result = data.getString("result");// result

			if (result.equals("netError")) {// 没网络
				Toast.makeText(activity, "无法连接网络", Toast.LENGTH_SHORT).show();
			}
			else if (result.equals("serverError")) {
				Toast.makeText(activity, "服务器端异常", Toast.LENGTH_SHORT).show();
			}
			else {
				try {// 否则成功
					JSONObject jbjs = new JSONObject(result);
					JSONArray ja = jbjs.optJSONArray("current");// current
					activity.total = jbjs.optInt("total");
					// Offset grows by pageSize whatever count came back: offset 20 with pageSize
					// 10 gives 30 even when only 3 arenas arrived.
					activity.offset += activity.pageSize;

					// Arenas are parsed into a separate list first, so a failure midway leaves the
					// list on screen untouched.
					List<Arena> templist = new ArrayList<Arena>();

					for (int i = 0; i < ja.length(); i++) {
						JSONObject jb = ja.getJSONObject(i);
						Arena tempArena = new Arena(jb);
						templist.add(tempArena);
					}

					activity.loading = true;
					activity.arenas.clear();// 清空
					if (!templist.isEmpty()) {
						activity.arenas.addAll(templist);
					}

					activity.adapter = new ArenaAdapter(activity, activity.arenas);
					activity.listView.setAdapter(activity.adapter);
					activity.loading = false;

				}
				catch (Exception e) {// json异常
					Toast.makeText(activity, "网络不稳定", Toast.LENGTH_SHORT).show();
				}

			}
			break;

		// This case only notifies activity.adapter, so a what-0 message must have created it
		// first.
		case 1:
			// stop loading
			activity.loadingDialog.dismiss();

			Bundle data1 = msg.getData();
			String result1 = data1.getString("result");

			if (result1.equals("netError")) {// 没网络

				Toast.makeText(activity, "无法连接网络", Toast.LENGTH_SHORT).show();

			}
			else if (result1.equals("serverError")) {

				Toast.makeText(activity, "服务器端异常", Toast.LENGTH_SHORT).show();

			}
			else {
				try {
					JSONObject jbjs = new JSONObject(result1);
					JSONArray ja = jbjs.optJSONArray("current");// current
					activity.offset += activity.pageSize;

					for (int i = 0; i < ja.length(); i++) {
						JSONObject jb = ja.getJSONObject(i);
						Arena tempArena = new Arena(jb);
						activity.arenas.add(tempArena);
					}

					activity.adapter.notifyDataSetChanged();

				}
				catch (Exception e) {// json异常
					Toast.makeText(activity, "网络不稳定", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
