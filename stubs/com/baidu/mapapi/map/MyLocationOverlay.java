package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MyLocationOverlay: the layer showing the
 * user's position. A tap on that position calls dispatchTap(), which subclasses override.
 */
public class MyLocationOverlay {
	final MapView mapView;
	LocationData data;

	public MyLocationOverlay(MapView mapView) {
		this.mapView = mapView;
	}

	public void setData(LocationData data) {
		this.data = data;
	}

	/** Called when the user taps the location marker; true means the tap was handled. */
	protected boolean dispatchTap() {
		return false;
	}
}
