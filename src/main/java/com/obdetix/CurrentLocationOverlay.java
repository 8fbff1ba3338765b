/*
 * Location layer of the arena edit map: on a dispatched tap it replaces any earlier marker with
 * markerIcon at centerPoint and stores myLocation's coordinates as the picked position that
 * ArenaSaveListener later reads.
 */
package com.obdetix;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;

/**
 * 定位图层
 */
public class CurrentLocationOverlay extends MyLocationOverlay {
	final EditArenaInfo activity;

	public CurrentLocationOverlay(EditArenaInfo activity, MapView mapView) {
		super(mapView);
		this.activity = activity;
	}

	protected boolean dispatchTap() {

		activity.overlay.removeAll();// 清除上一次标志

		OverlayItem oi = new OverlayItem(activity.centerPoint, null, null);

		activity.longitude = activity.myLocation.longitude;
		activity.latitude = activity.myLocation.latitude;

		oi.setMarker(activity.markerIcon);// 标志

		activity.overlay.addItem(oi);
		activity.mapView.refresh();

		// Returning true marks the tap as handled.
		return true;
	}
};
