/*
 * Receives the map SDK's permission and network callbacks, but acts only on the permission state:
 * a verbose log when it is 0 and a warning for any other value.
 */
package com.obdetix;

import android.util.Log;

import com.baidu.mapapi.MKGeneralListener;

public class MapPermissionListener implements MKGeneralListener {
	final PkApplication application;

	public MapPermissionListener(PkApplication application) {
		this.application = application;
	}

	/**
	 * 百度地图权限监听
	 * 
	 * @param permissionNum
	 */
	public void onGetPermissionState(int permissionNum) {
		if (permissionNum == 0) {
			Log.v("PkApplication", "百度地图授权key正确");
		} else {
			Log.w("PkApplication", "百度地图授权key错误");
		}
	}

	public void onGetNetworkState(int networkNum) {
	}
}
