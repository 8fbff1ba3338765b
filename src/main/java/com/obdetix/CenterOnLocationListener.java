/*
 * Button handler that pans the edit map, animated, to the LocationData given at construction.
 */
package com.obdetix;

import android.view.View;

import com.baidu.mapapi.map.LocationData;
import com.baidu.platform.comapi.basestruct.GeoPoint;

class CenterOnLocationListener implements View.OnClickListener {
	final EditArenaInfo owner;
	private final LocationData myLocation;
	CenterOnLocationListener(	EditArenaInfo owner,LocationData myLocation){
		this.owner = owner;
		this.myLocation=myLocation;
	}
	public void onClick(View v) {
		
		// GeoPoint takes millionths of a degree: latitude 39.9 becomes 39900000, and the cast
		// drops any remainder.
		owner.mapView.getController().animateTo(
				new GeoPoint((int)(myLocation.latitude * 1e6),(int)(myLocation.longitude *1e6)));
	}
	
}
