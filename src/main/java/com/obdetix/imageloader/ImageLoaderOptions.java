package com.obdetix.imageloader;

import android.content.Context;

import java.io.File;

/**
 * Settings of one ImageCache: memory cache size in bytes, whether the disk cache is used, and the
 * disk cache directory (external ObdeTix/<uniqueName>, or the app's cache dir without an SD card).
 */
public class ImageLoaderOptions {
	public int memCacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
	public boolean cacheEnabled = true;
	public File diskCacheDir;

	public ImageLoaderOptions(Context context, String uniqueName) {
		String path = StorageUtils.getAppStorageDir(uniqueName);
		diskCacheDir = path != null ? new File(path) : new File(context.getCacheDir(), uniqueName);
	}
}
