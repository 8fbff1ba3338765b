/*
 * Location overlay for ShowArenaActivity whose tap handler moves the arena marker to the
 * activity's center point and copies the application's stored coordinates into the activity. It
 * clears the arena overlay, adds one marker with the arena icon, refreshes the map and returns
 * true to report the tap as handled.
 */
package com.obdetix;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;

public class ArenaLocationOverlay extends MyLocationOverlay {
	final ShowArenaActivity activity;
	public ArenaLocationOverlay(ShowArenaActivity activity,MapView mapView) {
		super(mapView);
		this.activity=activity;
	}
	
	@Override
	protected boolean dispatchTap() {
		activity.arenaOverlay.removeAll();
		OverlayItem arenaItem=new OverlayItem(activity.center, null, null);
		activity.latitude=activity.app.longitude;
		activity.longitude=activity.app.latitude;
		arenaItem.setMarker(activity.arenaIcon);
		activity.arenaOverlay.addItem(arenaItem);
		activity.mapView.refresh();
		return true;
	}
	}
