package com.obdetix;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.obdetix.imageloader.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the QR code of the event given in "eventid". The code can be saved to the album (DCIM) or
 * saved to the app folder and shared.
 */
public class QRcodeShowActivity extends Activity {

	Handler handler;
	ImageView qrcodeView;
	// 相册目录
	File dcimDir;
	// 分享用二维码的保存目录
	String qrcodeDir;
	private RelativeLayout backLayout;
	private Button saveButton;
	private Button shareButton;

	/**
	 * Writes the bitmap as a JPEG, creating the parent folder if needed. Returns false on any
	 * write error.
	 */
	boolean saveBitmap(File file, Bitmap bitmap) {
		file.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			boolean done = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
			return done;
		} catch (IOException e) {
			Log.v("QRcodeShowActivity", String.valueOf(e.getMessage()));
			return false;
		}
	}

	// 生成二维码图片，黑色模块、白色底
	private Bitmap createQrcode(String text, int size) throws WriterException {
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
			}
		}
		return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_qrcode_show);
		handler = new QrcodeHandler(this);
		dcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		qrcodeDir = StorageUtils.getAppStorageDir("qrcode");
		qrcodeView = (ImageView) findViewById(R.id.iv_qrcode);
		backLayout = (RelativeLayout) findViewById(R.id.lo_back);
		saveButton = (Button) findViewById(R.id.bt_qrcode_save);
		shareButton = (Button) findViewById(R.id.bt_qrcode_share);

		// 二维码的内容就是活动ID
		String seed = getIntent().getStringExtra("eventid");
		try {
			qrcodeView.setImageBitmap(createQrcode(seed, 400));
		} catch (WriterException e) {
			Log.v("QRcodeShowActivity", String.valueOf(e.getMessage()));
		}
		backLayout.setOnClickListener(new QrcodeBackListener(this));
		saveButton.setOnClickListener(new SaveQrcodeToAlbumListener(this, seed));
		shareButton.setOnClickListener(new SaveQrcodeToFileListener(this, seed));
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
}
