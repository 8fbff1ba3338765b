/*
 * Receives location fixes from the location SDK. For the four location types in the switch, it
 * stores the longitude and latitude in the application. On the first accepted fix only, it sets
 * the client's scan span to locationInterval and posts one delayed LocationRequestRunnable. It
 * then marks the application initialized, so later fixes skip this setup.
 */
package com.obdetix;

import android.os.Handler;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

public class PkLocationListener implements BDLocationListener {
	/**
	 * 百度地图位置监听事件
	 */
	final PkApplication application;

	public PkLocationListener(PkApplication application) {
		this.application = application;
	}

	public void onReceiveLocation(BDLocation loc) {
		boolean isLocSuccess = false;
		switch (loc.getLocType()) {
		case BDLocation.TypeGpsLocation:
			isLocSuccess = true; // GPS
			break;
		case BDLocation.TypeNetWorkLocation:
			isLocSuccess = true; // 网络
			break;
		case BDLocation.TypeCacheLocation:
			isLocSuccess = true;
			break;
		case 68: // 网络连接失败时
			isLocSuccess = true; // 离线定位
			break;
		}
		if (isLocSuccess) {
			Log.v("PkApplication", "Location updated");
			application.setLocation(loc.getLongitude(), loc.getLatitude());
			if (!application.initialized) {
				application.locationClient.getLocOption().setScanSpan(
						application.locationInterval);
				(new Handler())
						.postDelayed(new LocationRequestRunnable(this),
								application.locationInterval);
				application.initialized = true;
			}
		}
	}

	public void onReceivePoi(BDLocation location) {
	}
}
