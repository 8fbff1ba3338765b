package com.obdetix.home;

import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.obdetix.util.ApiUrls;

/**
 * One-shot refresh callback. It detaches on the first fix. For an accepted fix it fetches nearby
 * events for the fragment's current filters and offset on a worker thread, which hands the trimmed
 * reply to the handler as message 1 under key "result".
 */
class RefreshLocationReceiver implements BDLocationListener {
	final RefreshListener owner;
	
	RefreshLocationReceiver(RefreshListener owner){
		this.owner = owner;
	}
	
	@Override
	public void onReceiveLocation(BDLocation curLocation) {
		boolean flag = false;
		// Unregisters before the type check, so a rejected fix also ends this listener's
		// subscription to the shared client.
		owner.fragment.app.locationClient.unRegisterLocationListener(this);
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
			Toast.makeText(owner.fragment.activity, "没获取到您的位置，请检查信号或网络后重试",
					Toast.LENGTH_SHORT).show();
		}
	
		// Only the four location types listed above reach here. Any other type only shows the
		// toast.
		if (flag == true) {			
			owner.fragment.app.setLocation(curLocation.getLongitude(), curLocation.getLatitude());
			String urlString = ApiUrls.getAroundEventsUrl(owner.fragment.app.longitude, owner.fragment.app.latitude, owner.fragment.lastRefreshTime, owner.fragment.offset, owner.fragment.distance, owner.fragment.typeFilter, owner.fragment.levelFilter);
			// The fix comes on the main thread: the request runs on its own thread, as in
			// LocationSearchListener.
			new Thread(new SearchResultTask(owner.fragment, urlString)).start();
		}
	}

	@Override
	public void onReceivePoi(BDLocation arg0) {
	}
}
