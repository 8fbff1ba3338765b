package com.obdetix;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.obdetix.imageloader.StorageUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Preview and upload of one event photo. Extras: "url" (file:// or content:// Uri string),
 * "eventid", and "rotation" ("1" for a camera shot, turned upright from its EXIF orientation;
 * "0" for a picked image). A successful upload returns RESULT_OK.
 */
public class PhotoUploadActivity extends Activity {

	String uploadName, saveDir, imagePath, eventId;
	Bitmap bitmap;
	Handler handler;
	ProgressBar progressBar;
	// Upload attempts so far; PhotoUploadTask stops retrying at 5.
	int uploadAttempts = 0;
	private ImageView previewView;

	/**
	 * JPEG bytes of the bitmap, scaled so that its longer side is at most 1024 px.
	 */
	byte[] compressBitmap(Bitmap source) {
		int side = Math.max(source.getWidth(), source.getHeight());
		Bitmap scaled = source;
		if (side > 1024) {
			scaled = Bitmap.createScaledBitmap(source, source.getWidth() * 1024 / side,
					source.getHeight() * 1024 / side, true);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		scaled.compress(Bitmap.CompressFormat.JPEG, 80, out);
		return out.toByteArray();
	}

	// Turns the photo clockwise by angle degrees and shows it.
	void rotate(int angle) {
		if (bitmap != null && angle != 0) {
			Matrix matrix = new Matrix();
			matrix.postRotate(angle);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			previewView.setImageBitmap(bitmap);
		}
	}

	private Bitmap decode(Uri uri) throws Exception {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		InputStream in = getContentResolver().openInputStream(uri);
		BitmapFactory.decodeStream(in, null, options);
		in.close();
		options.inSampleSize = 1;
		while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 2048) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		in = getContentResolver().openInputStream(uri);
		Bitmap result = BitmapFactory.decodeStream(in, null, options);
		in.close();
		return result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_photo_upload);
		((PkApplication) getApplication()).addActivity(this);

		saveDir = StorageUtils.getAppStorageDir("events");
		handler = new PhotoUploadHandler(this);
		previewView = (ImageView) findViewById(R.id.iv_upload_preview);
		progressBar = (ProgressBar) findViewById(R.id.pb_upload);
		progressBar.setVisibility(View.INVISIBLE);
		findViewById(R.id.lo_back).setOnClickListener(new PhotoUploadBackListener(this));
		((Button) findViewById(R.id.bt_upload)).setOnClickListener(new PhotoUploadClickListener(this));

		eventId = getIntent().getStringExtra("eventid");
		Uri uri = Uri.parse(getIntent().getStringExtra("url"));
		try {
			bitmap = decode(uri);
			previewView.setImageBitmap(bitmap);
			if ("1".equals(getIntent().getStringExtra("rotation"))) {
				int orientation = new ExifInterface(uri.getPath()).getAttributeInt(
						ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
				if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
					rotate(90);
				} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
					rotate(180);
				} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
					rotate(270);
				}
			}
		} catch (Exception e) {
			// bitmap stays null; the upload button then reports the failure (handler code 4).
			Log.v("PhotoUploadActivity", "cannot read " + uri);
		}
	}
}
