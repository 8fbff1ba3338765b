package com.obdetix.imageloader;

/**
 * The control task that will flush, clear or close the cache.
 */
class ControlTask extends BaseAsyncTask {
	final ImageWorker imageWorker;

	ControlTask(ImageWorker imageWorker) {
		this.imageWorker = imageWorker;
	}

	@Override
	protected Object doInBackground(Object... params) {
		// Callers must pass a single Integer[] as the varargs array. Separate Integer arguments
		// arrive as Object[] and the cast fails.
		return runCommand((Integer[]) params);
	}

	protected Void runCommand(Integer... params) {

		switch (params[0]) {
		case 1: // flush
			if (imageWorker.cache != null) {
				imageWorker.cache.flush();
			}
			break;
		case 2: // clear, then close
			if (imageWorker.cache != null) {
				imageWorker.cache.clear();
			}
		case 3: // close
			if (imageWorker.cache != null) {
				imageWorker.cache.close();
				// From here on the worker runs without a cache.
				imageWorker.cache = null;
			}
			break;
		default:
			break;
		}
		return null;
	}

}
