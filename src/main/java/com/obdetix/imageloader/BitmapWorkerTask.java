package com.obdetix.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * The actual AsyncTask that will asynchronously process the image.
 */
class BitmapWorkerTask extends BaseAsyncTask {
	private final WeakReference imageViewRef;
	Object data;
	final ImageWorker imageWorker;

	public BitmapWorkerTask(ImageWorker imageWorker, ImageView imageView) {
		this.imageWorker = imageWorker;
		imageViewRef = new WeakReference(imageView);
	}

	/**
	 * Returns the view only while its drawable still points to this task. Returns null once the
	 * view was rebound or collected.
	 */
	private ImageView getAttachedImageView() {
		final ImageView imageView = (ImageView) imageViewRef.get();
		final BitmapWorkerTask bitmapWorkerTask = ImageWorker.getBitmapWorkerTask(imageView);

		if (this == bitmapWorkerTask) {
			return imageView;
		}

		return null;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return loadBitmapInBackground(params);
	}

	/**
	 * Drops the result if the task was cancelled or the view has moved on to other work.
	 */
	protected void deliverDrawable(final BitmapDrawable drawable) {

		BitmapDrawable value = drawable;
		// Attach the bitmap to ImageView if the task isn't cancelled
		if (isCancelled()) {
			value = null;
		}

		final ImageView imageView = getAttachedImageView();
		if (value != null && imageView != null) {
			Log.d("ImageWorker", "onPostExecute - setting bitmap");
			imageWorker.transitionToDrawable(imageView, value);
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		BitmapDrawable value = (BitmapDrawable) result;

		deliverDrawable(value);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		// Wakes tasks waiting in the pause loop so cancelled ones can leave it.
		synchronized (imageWorker.pauseLock) {
			imageWorker.pauseLock.notifyAll();
		}
	}

	protected BitmapDrawable loadBitmapInBackground(Object... params) {
		Bitmap bitmap = null;
		BitmapDrawable drawable = null;

		Log.d("ImageWorker", "doInBackground - starting work");

		// Set here, on the background thread; until then cancelPotentialWork sees null and
		// replaces this task.
		data = params[0];

		final String dataString = String.valueOf(data);

		// Wait here if work is paused and the task is not cancelled
		synchronized (imageWorker.pauseLock) {
			while (imageWorker.pauseWork && !isCancelled()) {
				try {
					// An interrupt, as from cancel(true), only leads to a recheck of the loop
					// condition.
					imageWorker.pauseLock.wait();
				} catch (InterruptedException e) {

				}
			}
		}

		// Read once: a clear/close task on another thread may set the worker's cache to null.
		final ImageCache cache = imageWorker.cache;

		// Check the cache in background thread
		if (cache != null && !isCancelled()
				&& getAttachedImageView() != null) {
			// Each step is skipped once the task is cancelled or detached. Without a cache nothing
			// is loaded and null is returned.
			bitmap = cache.getCachedBitmap(dataString, imageWorker.screenWidth , imageWorker.screenHeight);
		}

		// If the bitmap was not found in the cache, load it
		if (bitmap == null && cache != null && !isCancelled()
				&& getAttachedImageView() != null) {

			bitmap = cache.loadBitmap(dataString,imageWorker.screenWidth ,imageWorker.screenHeight);
		}

		if (bitmap != null) {
			drawable = new BitmapDrawable(imageWorker.resources, bitmap);
			// The result is cached even if the task is cancelled after this point.
			imageWorker.addBitmapToCache(dataString, drawable);
		}

		Log.d("ImageWorker", "doInBackground - finished work");

		return drawable;
	}

}
