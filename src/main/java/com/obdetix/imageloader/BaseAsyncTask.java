package com.obdetix.imageloader;

import android.os.AsyncTask;

/**
 * Common base of the loader's background tasks. Parameters pass through unchanged, so
 * execute(new Integer[] { ... }) reaches doInBackground as that Integer[].
 */
abstract class BaseAsyncTask extends AsyncTask<Object, Void, Object> {
}
