package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for the Baidu map SDK's com.baidu.mapapi.BMapManager. The real one checks the key with
 * Baidu's licence server; like a licence server stand-in, this one never accepts a key and reports
 * it as refused (non-zero state) to the listener. Maps still work without it.
 */
public class BMapManager {
	/** Non-zero state: key refused. */
	public static final int PERMISSION_REFUSED = 300;

	public BMapManager(Context context) {
	}

	public boolean init(String key, MKGeneralListener listener) {
		if (listener != null) {
			listener.onGetPermissionState(PERMISSION_REFUSED);
		}
		return true;
	}
}
