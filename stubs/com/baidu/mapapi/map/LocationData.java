package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's com.baidu.mapapi.map.LocationData: the position a
 * MyLocationOverlay shows, in degrees.
 */
public class LocationData {
	public double latitude;
	public double longitude;
}
