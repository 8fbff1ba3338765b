/*
 * Map touch listener that picks the arena position: a single tap replaces the old marker with one
 * at the tapped point and stores that point's degrees in longitude and latitude.
 */
package com.obdetix;

import com.baidu.mapapi.map.MKMapTouchListener;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;

class MapClickPicker implements MKMapTouchListener {

	final EditArenaInfo owner;

	MapClickPicker(EditArenaInfo owner) {
		this.owner = owner;
	}
	@Override
	public void onMapClick(GeoPoint point) {

		owner.overlay.removeAll();// 清除上一次标志

		OverlayItem oi = new OverlayItem(point, null, null);
		// E6 values are millionths of a degree, so 116397000 gives 116.397.
		owner.longitude = point.getLongitudeE6() / 1e6;
		owner.latitude = point.getLatitudeE6() / 1e6;
		oi.setMarker(owner.markerIcon);// 标志

		owner.overlay.addItem(oi);
		owner.mapView.refresh();

	}
	@Override
	public void onMapDoubleClick(GeoPoint point) {
		
	}
	@Override
	public void onMapLongClick(GeoPoint point) {
		
	}
}
