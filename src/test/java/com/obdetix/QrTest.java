/*
 * Tests an event's QR code page opened from the event detail page: saving the code as a JPEG in
 * the DCIM folder, sharing it through a chooser, and scanning a picture back from the profile
 * page's scanner. codeOf and scan hold the shared steps; gallery results are fed in with
 * receiveResult, and waits go through TestSupport.await. A saved code scanned back must yield the
 * event id, while a blank picture must keep the scanner open with its progress dialog closed.
 */
package com.obdetix;

import static com.obdetix.TestSupport.awaitToast;
import static com.obdetix.ProfileTest.logIn;
import static com.obdetix.TestSupport.nextStarted;
import static com.obdetix.ProfileTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;

import com.obdetix.util.Md5Util;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** An event's QR code: shown, saved, shared and scanned back from a picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrTest {
	/**
	 * Set per test in setUp and copied into ProfileTest.app, which its static helpers logIn and
	 * profilePage need.
	 */
	private PkApplication app;

	@Before
	public void setUp() {
		TestBackend.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		app = (PkApplication) RuntimeEnvironment.getApplication();
		ProfileTest.app = app;
	}

	/** The QR page opened from the detail page of a new event. */
	private QRcodeShowActivity codeOf(String eventId) {
		EventDetailActivity detail = EventDetailTest.open(eventId);
		detail.findViewById(R.id.bt_pk_qrcode).performClick();
		Intent intent = nextStarted(detail);
		assertEquals(eventId, intent.getStringExtra("eventid"));
		QRcodeShowActivity qr = open(QRcodeShowActivity.class, intent);
		// The drawn code must be 400 pixels wide.
		assertEquals(400, ((BitmapDrawable) qr.qrcodeView.getDrawable()).getBitmap().getWidth());
		return qr;
	}

	/** The scan page opened from the profile, handed file as the gallery's pick. */
	private MipcaActivityCapture scan(MainActivity main, File picture) {
		main.findViewById(R.id.fragment_profile_scanLayout).performClick();
		// Tapping the scan row on the profile starts the capture activity, which is then built
		// from that intent.
		MipcaActivityCapture capture = open(MipcaActivityCapture.class, nextStarted(main));
		capture.findViewById(R.id.bt_scan_pick).performClick();
		Intent pick = nextStarted(capture);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		shadowOf(capture).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		return capture;
	}

	@Test
	public void savedCodeIsScannedBackToTheEventId() {
		String me = logIn("13906650001");
		String eventId = EventDetailTest.createEvent(me, "4", "");
		QRcodeShowActivity qr = codeOf(eventId);

		qr.findViewById(R.id.bt_qrcode_save).performClick();
		awaitToast("已经下载到本地相册");
		// The save path is DCIM/pk_qrcode_ followed by the md5 of the event id and .jpg, so each
		// event has one file name.
		File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
				"pk_qrcode_" + Md5Util.md5(eventId) + ".jpg");
		assertTrue(saved.isFile());
		// The last broadcast must ask the media scanner to index exactly the saved file.
		Intent scanned = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scanned.getAction());
		assertEquals(Uri.fromFile(saved), scanned.getData());

		MainActivity main = ProfileTest.profilePage("");
		MipcaActivityCapture capture = scan(main, saved);
		// Decoding runs in the background; the scanner finishes only after reading the code.
		TestSupport.await(capture::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
		assertEquals(eventId, shadowOf(capture).getResultIntent().getStringExtra("result"));
		// The scanner's result goes back to the page by hand, and the page must show the scanned
		// id as a toast.
		shadowOf(main).receiveResult(capture.getIntent(), Activity.RESULT_OK, shadowOf(capture).getResultIntent());
		assertEquals(eventId, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sharedCodeGoesToAChooserAsAJpeg() {
		String me = logIn("13906650002");
		QRcodeShowActivity qr = codeOf(EventDetailTest.createEvent(me, "4", ""));
		qr.findViewById(R.id.bt_qrcode_share).performClick();
		Intent chooser = nextStarted(qr);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps an ACTION_SEND of image/jpeg whose stream is a file that exists and
		// whose name starts with A_pk_qrcode.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		File file = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertTrue(file.isFile());
		assertTrue(file.getName().startsWith("A_pk_qrcode"));
	}

	@Test
	public void pictureWithoutACodeSaysTheScanFailed() throws Exception {
		logIn("13906650003");
		File blank = File.createTempFile("blank", ".jpg");
		// A plain white 200x200 JPEG holds no code to decode.
		Bitmap white = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		white.eraseColor(Color.WHITE);
		try (FileOutputStream out = new FileOutputStream(blank)) {
			white.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		MipcaActivityCapture capture = scan(ProfileTest.profilePage(""), blank);
		awaitToast("Scan failed!");
		// On failure the scanner stays open and must have closed its progress dialog.
		assertFalse(capture.isFinishing());
		assertFalse(capture.progressDialog.isShowing());
	}
}
