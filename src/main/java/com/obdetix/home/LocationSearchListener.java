/*
 * Handles one location fix for a filtered event search. It detaches itself at once and accepts
 * only certain fix types. For an accepted fix it stores the position on the app and starts a
 * worker thread that posts the query and sends the reply to the fragment's handler as message 1.
 */
package com.obdetix.home;

import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.obdetix.util.ApiUrls;

/**
 * One-shot listener for a filtered search. offset and radius are fixed at construction and go
 * into the request URL for the single fix it handles.
 */
class LocationSearchListener implements BDLocationListener {
	final HomeFragment owner;
	private final int offset;
	private final int radius;
	
	LocationSearchListener(HomeFragment owner, int offset, int radius){
		this.owner = owner;
		this.offset = offset;
		this.radius = radius;
	}
	
	@Override
	public void onReceiveLocation(BDLocation curLocation) {
		boolean flag = false;
		// Unregistering first keeps later fixes from starting more searches.
		owner.app.locationClient.unRegisterLocationListener(this);
		int locType = curLocation.getLocType();
		switch (locType) {
		case BDLocation.TypeGpsLocation:
			flag = true;
			break;
		case BDLocation.TypeCacheLocation:
			flag = true;
			break;
		case 68:
			flag = true;
			break;
		case BDLocation.TypeNetWorkLocation:
			flag = true;
			break;
		default:
			Toast.makeText(owner.activity, "没获取到您的位置，请检查信号或网络后重试",
					Toast.LENGTH_SHORT).show();
		}
	
		// typeFilter, levelFilter and lastRefreshTime are read from the fragment when the fix
		// arrives, not when this listener was built.
		if (flag == true) {
			owner.app.setLocation(curLocation.getLongitude(), curLocation.getLatitude());
			String urlString = ApiUrls.getAroundEventsUrl(curLocation.getLongitude(), curLocation.getLatitude(), owner.lastRefreshTime, offset, radius, owner.typeFilter,owner.levelFilter);
	        new Thread(new SearchResultTask(owner, urlString)).start();
		}
	}

	@Override
	public void onReceivePoi(BDLocation arg0) {
	}
}
