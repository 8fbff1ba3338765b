package com.obdetix.imageloader;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.lang.ref.WeakReference;

public class StorageUtils {
	/**
	 * Get the number of usable bytes on the storage holding the given path.
	 * 
	 * @param path
	 * @return size in bytes
	 */
	
	@SuppressLint("NewApi")
	public static long getAvailableSpace(File path) {
		long size = 0;

		if (isGingerbreadOrLater()) {
			// Get the number of available bytes on the storage device.
			// This method was added in Android API level 9 (Gingerbread)
			size = path.getUsableSpace();
		} else {
			// Fall back to deprecated method if older than Gingerbread (APi
			// level 9)
			// Get the number of available bytes on the storage device.
			StatFs stat = new StatFs(path.getPath());

			// Casting before multiplying avoids int overflow. For example, 4096-byte blocks times
			// 1,000,000 blocks is 4,096,000,000, above Integer.MAX_VALUE.
			size = (long) stat.getBlockSize() * (long) stat.getAvailableBlocks();
		}
		
		return size;
	}
	
	/**
	 * Get the app's directory on external storage, creating it if needed.
	 * 
	 * @param uniqueName
	 *            A unique directory name to append to the app dir
	 * @return The dir path, null if external storage is not mounted or the
	 *         dir could not be created
	 */
	public static String getAppStorageDir(String uniqueName) {
		// Stays null, and is returned as null, when external storage is not mounted.
		String path = null;
		boolean success = true;

		String state = Environment.getExternalStorageState();
		WeakReference<File> cacheDir = null;
		
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			// External storage (SD card) is available
			final String cachePath = Environment.getExternalStorageDirectory().getPath() + File.separator + "ObdeTix" + File.separator + uniqueName;
			// The path is the external storage root plus ObdeTix plus uniqueName; mkdirs also
			// creates the ObdeTix parent.
			final File dir = new File(cachePath);

			if (!dir.exists()) {
				// An existing path is accepted as it is, without checking that it is a directory.
				success = dir.mkdirs();			
			}
			
			cacheDir = new WeakReference<File> (dir);
			path = cachePath;			
		}
		
		// Check if media storage is possible
		if (!success) {
			return null;
		} 

		return path;
	}

	public static boolean isFroyoOrLater() {
		// Can use static final constants like FROYO, declared in later versions
		// of the OS since they are inlined at compile time. This is guaranteed
		// behavior.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
	}

	public static boolean isGingerbreadOrLater() {
		// Can use static final constants like FROYO, declared in later versions
		// of the OS since they are inlined at compile time. This is guaranteed
		// behavior.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
	}

	public static boolean isHoneycombOrLater() {
		// Can use static final constants like FROYO, declared in later versions
		// of the OS since they are inlined at compile time. This is guaranteed
		// behavior.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}
}
