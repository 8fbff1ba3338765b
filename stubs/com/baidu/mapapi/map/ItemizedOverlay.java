package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's com.baidu.mapapi.map.ItemizedOverlay: a layer of markers on a
 * MapView (shown after MapView.refresh()).
 */
public class ItemizedOverlay {
	final Drawable defaultMarker;
	final MapView mapView;
	final List<OverlayItem> items = new ArrayList<OverlayItem>();

	public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		this.defaultMarker = defaultMarker;
		this.mapView = mapView;
	}

	public void addItem(OverlayItem item) {
		items.add(item);
	}

	public void removeAll() {
		items.clear();
	}
}
