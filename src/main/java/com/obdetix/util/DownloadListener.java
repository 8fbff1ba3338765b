/*
 * Callback that FileDownloader uses to report percent progress and, once, completion.
 */
package com.obdetix.util;

public interface DownloadListener {
	public void onProgress(int percent);
	public void onComplete();
}
