package com.obdetix.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.util.LruCache;
import android.util.Log;

import com.obdetix.util.Md5Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Two-level image cache keyed by URL: drawables in a memory LRU (UI thread), bitmap files on disk
 * (background threads), and loading by URL over HTTP into the disk cache. Bitmaps are decoded
 * sampled down to the requested size; any failure gives null.
 */
public class ImageCache {
	private final LruCache<String, BitmapDrawable> memCache;
	private File diskDir;

	public ImageCache(ImageLoaderOptions options) {
		memCache = new LruCache<String, BitmapDrawable>(options.memCacheSize) {
			@Override
			protected int sizeOf(String key, BitmapDrawable value) {
				return value.getBitmap().getByteCount();
			}
		};
		if (options.cacheEnabled && options.diskCacheDir != null
				&& (options.diskCacheDir.isDirectory() || options.diskCacheDir.mkdirs())) {
			diskDir = options.diskCacheDir;
		}
	}

	public BitmapDrawable getDrawableFromCache(String key) {
		return memCache.get(key);
	}

	public BitmapDrawable get(String key) {
		return getDrawableFromCache(key);
	}

	public void addDrawableToCache(String key, BitmapDrawable drawable) {
		memCache.put(key, drawable);
	}

	private File diskFile(String key) {
		File dir = diskDir;
		return dir == null ? null : new File(dir, Md5Util.md5(key));
	}

	public Bitmap getCachedBitmap(String key, int reqWidth, int reqHeight) {
		File file = diskFile(key);
		if (file == null || !file.isFile()) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), options);
		options.inSampleSize = sampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(file.getPath(), options);
	}

	public Bitmap loadBitmap(String url, int reqWidth, int reqHeight) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			String type = conn.getContentType();
			// An error page is no image, whatever a decoder makes of its bytes.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK
					|| type != null && !type.startsWith("image/")) {
				conn.disconnect();
				return null;
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			InputStream in = conn.getInputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			conn.disconnect();
			byte[] data = out.toByteArray();

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			if (options.outWidth <= 0 || options.outHeight <= 0) {
				return null;
			}
			File file = diskFile(url);
			if (file != null) {
				FileOutputStream fos = new FileOutputStream(file);
				fos.write(data);
				fos.close();
			}
			options.inSampleSize = sampleSize(options, reqWidth, reqHeight);
			options.inJustDecodeBounds = false;
			return BitmapFactory.decodeByteArray(data, 0, data.length, options);
		} catch (Exception e) {
			Log.w("ImageCache", "cannot load " + url + ": " + e);
			return null;
		}
	}

	/** Largest power of two that keeps both sides at least the requested size. */
	private static int sampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int sample = 1;
		while (reqWidth > 0 && reqHeight > 0 && options.outWidth / (sample * 2) >= reqWidth
				&& options.outHeight / (sample * 2) >= reqHeight) {
			sample *= 2;
		}
		return sample;
	}

	/** Files are written whole as they arrive, so there is nothing left to flush. */
	public void flush() {
	}

	public void clear() {
		memCache.evictAll();
		File dir = diskDir;
		File[] files = dir == null ? null : dir.listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}

	/** After close the disk cache is no longer used. */
	public void close() {
		diskDir = null;
	}
}
