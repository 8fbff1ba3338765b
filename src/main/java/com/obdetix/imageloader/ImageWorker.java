package com.obdetix.imageloader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Binds bitmaps to ImageViews, checking the cache first and otherwise starting a BitmapWorkerTask.
 * The placeholder field is shared by every load call on this worker.
 */
public class ImageWorker {

	protected Resources resources;

	/**
	 * Screen size is read once at construction and is the target size passed to the cache when
	 * decoding. It does not follow later rotation.
	 */
	int screenWidth;
	int screenHeight;

	ImageCache cache;

	private Bitmap placeholderBitmap;
	private boolean fadeIn = false;

	/**
	 * On API 11 and later, load tasks are handed to this pool, so at most 10 run at once.
	 */
	private final ExecutorService executor = Executors.newFixedThreadPool(10);

	final Object pauseLock = new Object();
	protected boolean pauseWork = false;

	/**
	 * These values must match the case labels in ControlTask.runCommand.
	 */
	final private int modeFlush = 1;
	final private int modeClear = 2;
	final private int modeClose = 3;

	public ImageWorker(Context context) {
		resources = context.getResources();
		
		Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		screenWidth  = display.getWidth();
		screenHeight = display.getHeight();
	}

	/**
	 * With fadeIn, the placeholder is set as the view background so it shows through the
	 * transparent first layer during the 200 ms fade. The placeholder used is whatever the latest
	 * load call set, not necessarily the one this view started with.
	 */
	void transitionToDrawable(ImageView imageView, Drawable drawable) {
		if (fadeIn) {
			final TransitionDrawable transDrawable = new TransitionDrawable(
					new Drawable[] {
							new ColorDrawable(Color.TRANSPARENT),
							drawable });

			BitmapDrawable placeholder = new BitmapDrawable(resources,
					placeholderBitmap);
			imageView.setBackgroundDrawable(placeholder);

			imageView.setImageDrawable(transDrawable);
			transDrawable.startTransition(200);
		} else {
			imageView.setImageDrawable(drawable);
		}
	}

	/**
	 * Returns the BitmapWorkerTask associated with a ImageView.
	 */
	static BitmapWorkerTask getBitmapWorkerTask(ImageView imageView) {

		if (imageView != null) {
			final Drawable drawable = imageView.getDrawable();

			if (drawable instanceof AsyncDrawable) {
				final AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
				return asyncDrawable.getTask();
			}
		}

		return null;
	}

	/**
	 * Returns false when the view already has a task for equal data. A task whose data is still
	 * null, because its background work has not begun, is always cancelled and replaced, even for
	 * the same data.
	 */
	private boolean cancelPotentialWork(Object data, ImageView imageView) {
		final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);

		if (bitmapWorkerTask != null) {
			final Object bitmapData = bitmapWorkerTask.data;

			// If bitmapData is not yet set or it differs from the new data
			if (bitmapData == null || !bitmapData.equals(data)) {
				// Cancel previous task
				bitmapWorkerTask.cancel(true);
				Log.d("ImageWorker", "cancelPotentialWork - cancelled work for " + data);
			} else {
				// The same work is already in progress
				return false;
			}
		}

		// No task associated with the ImageView, or an existing task was
		// cancelled
		return true;
	}

	/* ---------------------- PUBLIC METHODS ---------------------- */

	public ImageCache getCache() {
		return cache;
	}

	public void setCache(ImageCache cache) {
		this.cache = cache;
	}

	/**
	 * Null data leaves the view untouched. The cache key is String.valueOf(data), so data objects
	 * need a stable, distinct string form.
	 */
	public void loadImage(Object data, ImageView imageView) {

		BitmapDrawable value = null;
		placeholderBitmap = null;

		if (data != null) {

			// Check the cache for the drawable
			if (cache != null) {
				value = cache.getDrawableFromCache(String.valueOf(data));
			}

			if (value != null) {
				// Replacing the view's drawable detaches any earlier task, whose result is then
				// dropped.
				imageView.setImageDrawable(value);
			}

			// Otherwise check if the bitmap is currently being processed
			else if (cancelPotentialWork(data, imageView)) {
				final BitmapWorkerTask task = new BitmapWorkerTask(this, imageView);
				final AsyncDrawable asyncDrawable = new AsyncDrawable(resources,
						placeholderBitmap, task);

				// This must come before the task starts, because the task only delivers to a view
				// whose drawable still points back to it.
				imageView.setImageDrawable(asyncDrawable);

				// Start the task
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
					task.executeOnExecutor(executor, data);
				else
					task.execute(data);
			}

		}
	}

	public void loadImageWithResource(Object data, ImageView imageView,
			int resId) {

		// Decodes the resource on every call, on the calling thread.
		placeholderBitmap = BitmapFactory.decodeResource(resources, resId);

		if (data != null) {
			BitmapDrawable value = null;

			// Check the cache for the drawable
			if (cache != null) {
				value = cache.getDrawableFromCache(String.valueOf(data));
			}

			if (value != null) {
				imageView.setImageDrawable(value);
			}

			// Otherwise check if the bitmap is currently being processed
			else if (cancelPotentialWork(data, imageView)) {
				final BitmapWorkerTask task = new BitmapWorkerTask(this, imageView);
				final AsyncDrawable asyncDrawable = new AsyncDrawable(resources,
						placeholderBitmap, task);

				imageView.setImageDrawable(asyncDrawable);

				// Start the task
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
					task.executeOnExecutor(executor, data);
				else
					task.execute(data);
			}

		}
	}

	public void loadImageWithBitmap(Object data, ImageView imageView,
			Bitmap placeholder) {

		placeholderBitmap = placeholder;
		if (data != null) {
			BitmapDrawable value = null;

			// Check the cache for the drawable
			if (cache != null) {
				value = cache.getDrawableFromCache(String.valueOf(data));
			}

			if (value != null) {
				imageView.setImageDrawable(value);
			}

			// Otherwise check if the bitmap is currently being processed
			else if (cancelPotentialWork(data, imageView)) {
				final BitmapWorkerTask task = new BitmapWorkerTask(this, imageView);
				final AsyncDrawable asyncDrawable = new AsyncDrawable(resources,
						placeholderBitmap, task);

				imageView.setImageDrawable(asyncDrawable);

				// Start the task
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
					task.executeOnExecutor(executor, data);
				else
					task.execute(data);
			}

		}
	}

	/** Same as loadImageWithResource: the resource shows until the image arrives. */
	public void loadImage(Object data, ImageView imageView, int resId) {
		loadImageWithResource(data, imageView, resId);
	}

	public void displayImage(String url, ImageView imageView) {
		loadImage(url, imageView);
	}

	/** Puts a bitmap the app already holds into the cache under url, so later loads show it. */
	public void display(String url, BitmapDrawable drawable) {
		addBitmapToCache(url, drawable);
	}

	public void addBitmapToCache(String key, BitmapDrawable value) {
		// Read once, as load tasks call this while a clear/close task may set the cache to null.
		final ImageCache cache = this.cache;
		if (cache != null) {
			cache.addDrawableToCache(key, value);
		}
	}

	/**
	 * Sends modeClear, which clears and then closes the cache and sets it to null. Later loads
	 * skip the cache until setCache is called again.
	 */
	public void flushCache() {
		new ControlTask(this).execute(new Integer[] { modeClear });
	}

}
