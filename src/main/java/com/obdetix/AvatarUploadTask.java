package com.obdetix;

import com.obdetix.util.ApiUrls;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.obdetix.util.HttpHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

class AvatarUploadTask extends AsyncTask {
	final UserDetailEditActivity activity;
	private byte[] photoBytes;
	private String uploadUrl;
	private String filePath;
	private String uploadDate;

	public AvatarUploadTask(UserDetailEditActivity activity) {
		this.activity = activity;
		// Every task, including each retry, raises the shared counter. handleUploadResult stops
		// retrying once it reaches 5, and sets it back to 0 for the next upload.
		activity.uploadAttempts++;

	}

	protected String uploadAvatar(Object... params) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect. The bytes are kept in photoBytes
		// for the request.
		activity.avatarBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		photoBytes = out.toByteArray();
		try {
			out.close();
		}
		catch (IOException e) {
			Log.v("UserDetailEditActivity", e.getMessage());
		}

		// send request and handle response.
		uploadUrl = (String) params[0];
		filePath = (String) params[1];
		uploadDate = (String) params[2];

		return HttpHelper.uploadFile(uploadUrl, photoBytes, filePath,
				uploadDate);
	}

	protected void handleUploadResult(String result) {
		if (result.equals("Success")) {
			Toast.makeText(activity, "头像上传成功", Toast.LENGTH_LONG).show();
			// An empty key means there is no earlier avatar. Otherwise the old one is deleted
			// before the new key replaces it.
			if (!activity.userProfile.getAvatarKey().equals("")) {
				activity.userProfile.deleteAvatar(activity.userProfile
						.getAvatarKey(), activity);
			}

			// The key is uploadDate + "/" + avatarFileName, so "2014-05-01" and "ab12" give
			// "2014-05-01/ab12".
			activity.userProfile.setAvatarKey(uploadDate + "/"
					+ activity.avatarFileName);
			activity.userProfile.saveAvatarKey(uploadDate + "/"
					+ activity.avatarFileName, activity);

			// The local bitmap is shown under the new URL and then cleared, so later results skip
			// this step.
			if (activity.avatarBitmap != null) {
				((PkApplication) activity.getApplication())
						.getImageLoader()
						.display(ApiUrls.host() + "/obdetix/upload/" +
						activity.userProfile.getAvatarKey()
						+ ".jpg", new BitmapDrawable(activity.getResources(),
						activity.avatarBitmap));

				activity.avatarBitmap = null;
			}
		}
		else if (activity.uploadAttempts < 5) {
			new AvatarUploadTask(activity).execute(uploadUrl,
					filePath, uploadDate);
		}
		else if (activity.uploadAttempts >= 5) {
			activity.uploadAttempts = 0;
			Toast.makeText(activity, "上传头像异常", Toast.LENGTH_LONG).show();
		}

	}

	@Override
	protected Object doInBackground(Object... params) {
		return this.uploadAvatar(params);
	}
	

	@Override
	protected void onPostExecute(Object result) {
		this.handleUploadResult((String) result);
	}

}
