/*
 * Loads the next page of nearby events when the list asks for more. It sends the request
 * synchronously on whatever thread calls onLoadMore, reusing the fragment's offset, filters,
 * location and lastRefreshTime, and hands the reply to HomeHandler as message 3. With no network
 * it sends message 2, and once every event has been requested it posts a NoMoreToast.
 */
package com.obdetix.home;

import android.os.Bundle;
import android.os.Message;

import com.obdetix.util.ApiUrls;
import com.obdetix.util.HttpHelper;
import com.obdetix.util.NetworkUtil;
import com.obdetix.view.OnLoadMoreListener;

class LoadMoreListener implements OnLoadMoreListener {

	final HomeFragment fragment;
	
	LoadMoreListener(HomeFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onLoadMore() {
		// With total 12 and offset 10, another page is still requested; after it, offset becomes
		// 15 and further calls show the toast instead.
		if(fragment.offset < fragment.total){
			if(NetworkUtil.isNetworkAvailable(fragment.activity)){
				String url = ApiUrls.getAroundEventsUrl(fragment.app.longitude,
                                        				fragment.app.latitude,
                                        				fragment.lastRefreshTime,
                                        				fragment.offset,
                                        				fragment.distance,
                                        				fragment.typeFilter,
                                        				fragment.levelFilter);
				// Blocks until the reply arrives; HomeHandler then applies it on its own thread.
				String result = HttpHelper.postRequest(url, fragment.activity);
				Message msg = new Message();
				msg.what = 3;
				Bundle data = new Bundle();
				data.putString("result", result.trim());
				msg.setData(data);
				fragment.handler.sendMessage(msg);
			}
			else {
				Message msg = new Message();
				msg.what = 2;
				fragment.handler.sendMessage(msg);
			}
		}
		else{
			// Posted to the decor view's handler so the toast runs on the UI thread.
			fragment.activity.getWindow().getDecorView().getHandler().post(new NoMoreToast(this));
			
		}
	}

	
}
