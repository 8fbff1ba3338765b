/*
 * A placeholder drawable that also points to the task loading its real image, so ImageWorker can
 * find and cancel that task from the ImageView.
 */
package com.obdetix.imageloader;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

class AsyncDrawable extends BitmapDrawable {
	/**
	 * This is a weak reference, so getTask returns null once the task has been collected.
	 */
	private final WeakReference taskReference;

	public AsyncDrawable(Resources res, Bitmap bitmap,
			BitmapWorkerTask bitmapWorkerTask) {
		super(res, bitmap);
		taskReference = new WeakReference(bitmapWorkerTask);
	}

	public BitmapWorkerTask getTask() {
		return (BitmapWorkerTask) taskReference.get();
	}
}
