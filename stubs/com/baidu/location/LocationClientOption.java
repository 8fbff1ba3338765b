package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's com.baidu.location.LocationClientOption: the client's
 * settings (only the scan span, in ms: the stand-in client repeats a fix every span of 1000 ms or more).
 */
public class LocationClientOption {
	int scanSpan;

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
