package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's com.baidu.location.LocationClientOption: the client's
 * settings (only the scan span, in ms, which the stand-in client keeps but does not repeat on).
 */
public class LocationClientOption {
	int scanSpan;

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
