package com.baidu.mapapi;

/**
 * Stand-in for the Baidu map SDK's com.baidu.mapapi.MKGeneralListener: told by BMapManager.init
 * about the key check (0 = accepted) and the network state.
 */
public interface MKGeneralListener {
	void onGetNetworkState(int state);

	void onGetPermissionState(int state);
}
