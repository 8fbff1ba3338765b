package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's com.baidu.location.BDLocation: one fix handed by
 * LocationClient to its listeners (type 61 GPS, 65 cached, 161 network).
 */
public class BDLocation {
	public static final int TypeGpsLocation = 61;
	public static final int TypeCacheLocation = 65;
	public static final int TypeNetWorkLocation = 161;

	private final int locType;
	private final double longitude;
	private final double latitude;

	public BDLocation(int locType, double longitude, double latitude) {
		this.locType = locType;
		this.longitude = longitude;
		this.latitude = latitude;
	}

	public int getLocType() {
		return locType;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getLatitude() {
		return latitude;
	}
}
