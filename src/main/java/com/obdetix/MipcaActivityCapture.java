/*
 * Picking goes through CapturePickClickListener to the gallery with REQUEST_PICK_IMAGE.
 * onActivityResult turns the returned uri into imagePath, shows a non-cancelable progress dialog
 * and starts ScanDecodeRunnable on a new thread. decodeFile takes a picture path, showResult
 * delivers a decoded text, and ScanResultHandler is the activity's handler. The beep player is
 * created once and released in onDestroy.
 */
package com.obdetix;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.Hashtable;

/**
 * Scans a QR code from a picture chosen in the gallery. A decoded text is returned to the caller
 * as the "result" extra with RESULT_OK; a picture without a code only shows a toast.
 */
public class MipcaActivityCapture extends Activity {

	/**
	 * Request code for the gallery pick; onActivityResult acts only on this code.
	 */
	static final int REQUEST_PICK_IMAGE = 1;

	Handler handler;
	String imagePath;
	ProgressDialog progressDialog;
	Bitmap scanBitmap;
	private MediaPlayer mediaPlayer;
	private RelativeLayout backLayout;
	private Button pickButton;

	/**
	 * Decodes the QR code in the picture at path. Returns null when the picture cannot be read or
	 * holds no code.
	 */
	Result decodeFile(String path) {
		// Decodes at full size, so the pixel array below holds width times height ints: a 1000 by
		// 800 picture needs 800000 ints, 3.2 MB.
		scanBitmap = BitmapFactory.decodeFile(path);
		if (scanBitmap == null) {
			return null;
		}
		int width = scanBitmap.getWidth();
		int height = scanBitmap.getHeight();
		int[] pixels = new int[width * height];
		scanBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
		Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
		// TRY_HARDER makes the reader search longer for a code; the character set is applied to
		// the decoded text.
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		try {
			return new QRCodeReader().decode(bitmap, hints);
		} catch (ReaderException e) {
			// ReaderException covers no code found, a failed checksum and a bad format, so each of
			// them gives null.
			return null;
		}
	}

	// 识别成功：提示音，然后把结果返回给调用者
	void showResult(String text, Bitmap barcode) {
		// The player is null when MediaPlayer.create failed in onCreate; the beep is then skipped.
		if (mediaPlayer != null) {
			mediaPlayer.start();
		}
		Intent resultIntent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("result", text);
		resultIntent.putExtras(bundle);
		setResult(RESULT_OK, resultIntent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, as the platform only accepts window features before
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_capture);
		handler = new ScanResultHandler(this);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.users_scanning));
		// Not cancelable, so Back cannot hide it while a decode runs.
		progressDialog.setCancelable(false);
		mediaPlayer = MediaPlayer.create(this, R.raw.beep);
		if (mediaPlayer != null) {
			mediaPlayer.setOnCompletionListener(new BeepCompletionListener(this));
		}
		backLayout = (RelativeLayout) findViewById(R.id.lo_back);
		backLayout.setOnClickListener(new CaptureBackListener(this));
		pickButton = (Button) findViewById(R.id.bt_scan_pick);
		pickButton.setOnClickListener(new CapturePickClickListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null) {
			Uri uri = data.getData();
			// Gallery uris are resolved to a file path through the DATA column; when that gives no
			// row, the uri's own path is used.
			Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				imagePath = cursor.getString(0);
			} else {
				imagePath = uri.getPath();
			}
			if (cursor != null) {
				cursor.close();
			}
			progressDialog.show();
			new Thread(new ScanDecodeRunnable(this)).start();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
	}
}
