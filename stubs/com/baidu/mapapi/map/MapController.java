package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapController: moves and zooms its
 * MapView (no animation; there are no map tiles to click on, so enableClick changes nothing).
 */
public class MapController {
	final MapView mapView;
	GeoPoint center = new GeoPoint(0, 0);
	int zoom = 12;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void enableClick(boolean enable) {
	}

	public void setCenter(GeoPoint point) {
		center = point;
		mapView.invalidate();
	}

	public void setZoom(int level) {
		zoom = level;
		mapView.invalidate();
	}

	public void animateTo(GeoPoint point) {
		setCenter(point);
	}
}
