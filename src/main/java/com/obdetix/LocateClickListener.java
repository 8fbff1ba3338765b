/*
 * Recenters the arena map on a location captured when the listener was built.
 */
package com.obdetix;

import android.view.View;

import com.baidu.mapapi.map.LocationData;
import com.baidu.platform.comapi.basestruct.GeoPoint;

class LocateClickListener implements View.OnClickListener{
	
	final ShowArenaActivity activity;

	private final LocationData location;
	
	LocateClickListener(ShowArenaActivity activity,LocationData location){
		this.activity = activity;
		this.location = location;
	}

	@Override
	public void onClick(View v) {
		// The map API takes integer microdegrees, so degrees are multiplied by 1e6 and truncated:
		// 39.9 becomes 39900000.
		activity.mapView.getController().animateTo(new GeoPoint((int) (location.latitude*1e6), (int) (location.longitude*1e6)));
	}

}
