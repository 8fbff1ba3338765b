package com.obdetix;

import android.app.Activity;
import android.app.Application;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.BMapManager;
import com.obdetix.imageloader.ImageCache;
import com.obdetix.imageloader.ImageLoaderOptions;
import com.obdetix.imageloader.ImageWorker;
import com.obdetix.util.AccountManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's shared state: open activities, the account, the image loader, the message reminders
 * and the background location. setLocation takes (longitude, latitude) as its callers pass them.
 */
public class PkApplication extends Application {
	private final List<Activity> activities = new ArrayList<Activity>();
	private AccountManager account;
	private ImageWorker imageLoader;
	/** Reminders of the logged-in player, filled by the message fetch. */
	public ArrayList<String> tasks = new ArrayList<String>();

	public LocationClient locationClient;
	public BMapManager mapManager;
	public double longitude;
	public double latitude;
	private boolean located = false;
	/** Set once the first fix has set the scan span. */
	public boolean initialized = false;
	/** Milliseconds between location requests after the first fix. */
	public int locationInterval = 60000;

	@Override
	public void onCreate() {
		super.onCreate();
		account = new AccountManager(this);

		imageLoader = new ImageWorker(this);
		imageLoader.setCache(new ImageCache(new ImageLoaderOptions(this, "images")));

		locationClient = new LocationClient(this);
		locationClient.registerLocationListener(new PkLocationListener(this));
		locationClient.start();

		mapManager = new BMapManager(this);
		mapManager.init("YOUR_BAIDU_MAP_KEY", new MapPermissionListener(this));
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	/** Finishes every activity the app has opened. */
	public void exitApp() {
		for (Activity activity : activities) {
			activity.finish();
		}
		activities.clear();
	}

	public AccountManager getAccount() {
		return account;
	}

	public AccountManager getRequestManager() {
		return account;
	}

	public ImageWorker getImageLoader() {
		return imageLoader;
	}

	public void setLocation(double longitude, double latitude) {
		this.longitude = longitude;
		this.latitude = latitude;
		located = true;
	}

	public boolean hasLocation() {
		return located;
	}
}
