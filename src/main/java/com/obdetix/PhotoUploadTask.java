package com.obdetix;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.obdetix.util.ApiUrls;
import com.obdetix.util.HttpHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * Uploads one photo and retries on failure. On success it registers the photo and closes the page.
 */
class PhotoUploadTask extends AsyncTask {
	/**
	 * PhotoUpload页面上传线程
	 */
	final PhotoUploadActivity activity;
	private String serverUrl;
	private byte[] data;
	private String path;
	private String folder;

	public PhotoUploadTask(PhotoUploadActivity activity) {
		this.activity = activity;
		// Every attempt, retries included, adds one to uploadAttempts. Starting from 0, that allows at
		// most five attempts; after the last one fails it goes back to 0 for the next upload.
		this.activity.uploadAttempts += 1;
	}

	/**
	 * Parameter order is fixed: serverUrl, byte data, path, folder.
	 */
	protected String doRequest(Object... param) {
		serverUrl = (String) param[0];
		data = (byte[]) param[1];
		path = (String) param[2];
		folder = (String) param[3];
		return HttpHelper.uploadFile(serverUrl, data, path, folder);
	}

	protected void handleResult(String result) {
		if (result.equals("Success")) {
			String url = ApiUrls.getAddPhotoUrl();
			List params = new ArrayList();
			params.add(new BasicNameValuePair("eventId", this.activity.eventId));
			params.add(new BasicNameValuePair("playerId",
					((PkApplication) this.activity.getApplication())
							.getRequestManager().getUserId()));
			// src joins folder and uploadName, for example "e1" and "abc" give "e1/abc", with no
			// extension.
			params.add(new BasicNameValuePair("src", folder + "/"
					+ this.activity.uploadName));

			new Thread(new PhotoSubmitRunnable(activity, activity, url, params))
					.start();

			Intent intent = new Intent();
			intent.putExtra("test", "haha");
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();

			this.activity.progressBar.setVisibility(View.INVISIBLE);
			this.activity.bitmap = null;

		} else if (activity.uploadAttempts < 5) {
			// A retry reuses the same serverUrl, data, path and folder.
			new PhotoUploadTask(activity).execute(serverUrl, data, path, folder);
		} else if (activity.uploadAttempts >= 5) {
			activity.uploadAttempts = 0;
			this.activity.progressBar.setVisibility(View.INVISIBLE);
			Toast.makeText(activity, "上传照片异常,请检查网络并重试",
					Toast.LENGTH_LONG).show();
		}

	}

	@Override
	protected Object doInBackground(Object... param) {
		return doRequest(param);
	}

	@Override
	protected void onPostExecute(Object retval) {
		String result = (String) retval;
		handleResult(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

}
