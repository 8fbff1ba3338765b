/*
 * Reloads the first page when the list is pulled to refresh. With a network and a known location,
 * it resets offset to 0, stamps lastRefreshTime, sends the request synchronously on the calling
 * thread and hands the reply to HomeHandler as message 1. Without a location it shows the loading
 * child and registers RefreshLocationReceiver; without a network it posts a NoNetworkToast to the
 * UI thread.
 */
package com.obdetix.home;

import android.os.Bundle;
import android.os.Message;

import com.obdetix.util.ApiUrls;
import com.obdetix.util.HttpHelper;
import com.obdetix.util.NetworkUtil;
import com.obdetix.view.OnRefreshListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class RefreshListener implements OnRefreshListener {

	final HomeFragment fragment;
	
	RefreshListener(HomeFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onRefresh() {
		if (NetworkUtil.isNetworkAvailable(fragment.activity)) { 
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.CHINA);    
			Date date = new Date();
			// Offset and time are reset before the location check, so they change even when the
			// request has to wait for a fix.
			fragment.offset = 0;
			fragment.lastRefreshTime = sdf.format(date);
			if(fragment.app.hasLocation()){
				String url = ApiUrls.getAroundEventsUrl(fragment.app.longitude, fragment.app.latitude,
						fragment.lastRefreshTime, fragment.offset, fragment.distance,
						fragment.typeFilter, fragment.levelFilter);
                // Blocking call; HomeHandler later clears items and refills them from this reply.
                String result = HttpHelper.postRequest(url, fragment.activity);
                Message msg = new Message();
                msg.what = 1;
                Bundle data = new Bundle();
                data.putString("result", result.trim());
                msg.setData(data);
                fragment.handler.sendMessage(msg);
			}
			else {
				// Without a location, this shows the loading child and waits for
				// RefreshLocationReceiver to deliver a fix.
				fragment.activity.getWindow().getDecorView().getHandler().post(new ShowLoadingRunnable(this));
				fragment.app.locationClient.registerLocationListener(new RefreshLocationReceiver(this));
				// The client is started only if needed; requestLocation asks for a fix either way.
				if(!fragment.app.locationClient.isStarted()){
					fragment.app.locationClient.start();
				}
				fragment.app.locationClient.requestLocation();
			}
		}
		else {
			fragment.activity.getWindow().getDecorView().getHandler().post(new NoNetworkToast(this));
		 }

	}


}
