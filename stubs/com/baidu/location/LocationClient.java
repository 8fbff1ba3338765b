package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK's com.baidu.location.LocationClient, the device's position
 * source. Once started, start() and each requestLocation() hand one GPS fix (type 61, or the
 * system property obdetix.locType) to every registered listener on the main thread, and with a
 * scan span of 1000 ms or more one more fix follows every span. The position comes from the
 * system properties obdetix.lng and obdetix.lat (default 116.404, 39.915), read at each fix.
 */
public class LocationClient {
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final LocationClientOption option = new LocationClientOption();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private boolean started;
	private final Runnable repeat = new Runnable() {
		public void run() {
			fix();
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public LocationClientOption getLocOption() {
		return option;
	}

	public boolean isStarted() {
		return started;
	}

	public void start() {
		started = true;
		requestLocation();
	}

	/** 0: a fix is on its way; 1: the client is not started. */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		mainHandler.post(new Runnable() {
			public void run() {
				fix();
			}
		});
		return 0;
	}

	private void fix() {
		BDLocation location = new BDLocation(
				Integer.getInteger("obdetix.locType", BDLocation.TypeGpsLocation),
				Double.parseDouble(System.getProperty("obdetix.lng", "116.404")),
				Double.parseDouble(System.getProperty("obdetix.lat", "39.915")));
		// Over a copy: listeners unregister inside the callback.
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
			listener.onReceiveLocation(location);
		}
		// One repeating timer: each fix starts the span anew.
		mainHandler.removeCallbacks(repeat);
		if (started && option.scanSpan >= 1000) {
			mainHandler.postDelayed(repeat, option.scanSpan);
		}
	}
}
