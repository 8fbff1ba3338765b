/*
 * Drives the event detail page's photo features through a local test backend: choosing camera or
 * gallery from the upload dialog, uploading through PhotoUploadActivity, opening a thumbnail
 * full-screen, and deleting one with a long press. Each test makes its own accounts and event,
 * opens the detail page as one player, and acts on the page's views. Camera, gallery and uploader
 * are never really run: the test writes the image file itself and feeds each result back with
 * shadowOf(...).receiveResult. TestSupport.await keeps running the main looper while background
 * work finishes, and the backend's own replies confirm what was stored.
 */
package com.obdetix;

import static com.obdetix.TestSupport.clickInDialog;
import static com.obdetix.TestSupport.latestDialog;
import static com.obdetix.TestSupport.nextStarted;
import static com.obdetix.EventDetailTest.as;
import static com.obdetix.EventDetailTest.createEvent;
import static com.obdetix.EventDetailTest.open;
import static com.obdetix.TestSupport.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.obdetix.util.ApiUrls;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** Event photos: take or pick, upload, full-screen view, delete. */
@RunWith(RobolectricTestRunner.class)
public class PhotosTest {

	@Before
	public void setUp() {
		TestBackend.start();
		// Mounted external storage lets the app's photo paths find the storage available.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(TestSupport.MediaScanner.class, MediaStore.AUTHORITY);
	}

	/** A small JPEG written for this run. */
	static void writeJpeg(File file) throws Exception {
		// A 64x48 green bitmap written as JPEG at quality 90 gives the app a real, decodable
		// picture without a fixture file.
		Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.GREEN);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	@Test
	public void playerPicksAPhotoUploadsItAndTheStripShowsIt() throws Exception {
		// Every test uses its own phone numbers; register() makes or resets the account and
		// returns md5(tel) as the player id.
		String a = TestBackend.register("13940000901", "pw0901");
		String b = TestBackend.register("13940000902", "pw0902");
		String id = createEvent(a, "4", b);
		as(b);
		EventDetailActivity d = open(id);

		d.uploadPhotoButton.performClick();
		latestDialog().findViewById(R.id.bt_takePhoto).performClick();
		Intent camera = nextStarted(d);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// No camera runs: the JPEG is written to the activity's photoFile before RESULT_OK arrives
		// with null data, as if the camera had saved its shot there.
		writeJpeg(d.photoFile);
		shadowOf(d).receiveResult(camera, Activity.RESULT_OK, null);
		Intent shot = nextStarted(d);
		// A camera shot is handed on with rotation "1"; the gallery pick below must carry "0".
		assertEquals("1", shot.getStringExtra("rotation"));
		// Building PhotoUploadActivity from the camera's intent must decode a bitmap from that
		// file, or the field stays null.
		assertNotNull(Robolectric.buildActivity(PhotoUploadActivity.class, shot).setup().get().bitmap);

		d.uploadPhotoButton.performClick();
		latestDialog().findViewById(R.id.bt_selectLocal).performClick();
		Intent pick = nextStarted(d);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		File picked = Files.createTempFile("picked", ".jpg").toFile();
		writeJpeg(picked);
		// The gallery's answer is the picked file's Uri in the result's data.
		shadowOf(d).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		Intent upload = nextStarted(d);
		assertEquals(PhotoUploadActivity.class.getName(), upload.getComponent().getClassName());
		assertEquals(id, upload.getStringExtra("eventid"));
		assertEquals("0", upload.getStringExtra("rotation"));

		PhotoUploadActivity u = Robolectric.buildActivity(PhotoUploadActivity.class, upload).setup().get();
		u.findViewById(R.id.bt_upload).performClick();
		// The upload happens off the main thread, so the test polls until the activity finishes
		// itself before reading its result code.
		TestSupport.await(u::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(u).getResultCode());
		// The backend's photo list must name the upload as eventId/uploadName; polled because
		// storage can trail the finish.
		TestSupport.await(() -> post("getPhotos", "id", id).contains(id + "/" + u.uploadName));
		// Besides the upload, the backend is expected to serve a file with the same name plus
		// "_1.jpg" at the upload path.
		URL thumb = new URL(ApiUrls.host() + "/obdetix/upload/" + id + "/" + u.uploadName + "_1.jpg");
		assertEquals(200, ((HttpURLConnection) thumb.openConnection()).getResponseCode());

		// Robolectric does not carry a result back between activities, so the uploader's result
		// intent is handed to the detail page by hand.
		shadowOf(d).receiveResult(upload, Activity.RESULT_OK, shadowOf(u).getResultIntent());
		// One thumbnail in the strip, with the flipper on child 0; the delete test below expects
		// child 1 once no photos remain.
		TestSupport.await(() -> d.photosScrollLayout.getChildCount() == 1 && d.photosFlipper.getDisplayedChild() == 0);
	}

	@Test
	public void aThumbnailOpensFullScreenWithItsUploader() {
		String a = TestBackend.register("13940001001", "pw1001");
		String b = TestBackend.register("13940001002", "pw1002");
		post("updateName", "id", a, "name", "老李");
		post("updateName", "id", b, "name", "小王");
		String id = createEvent(a, "4", b);
		// Photos are stored straight through the backend, p1 by b and then p2 by a, so the strip
		// shows two thumbnails in that order.
		post("addPhoto", "eventId", id, "playerId", b, "src", id + "/p1");
		post("addPhoto", "eventId", id, "playerId", a, "src", id + "/p2");
		as(b);
		EventDetailActivity d = open(id);
		TestSupport.await(() -> d.photosScrollLayout.getChildCount() == 2);
		// Child 1 is p2, uploaded by a, so the viewer opens on the second of two.
		d.photosScrollLayout.getChildAt(1).performClick();
		Intent view = nextStarted(d);
		assertEquals(ImageViewActivity.class.getName(), view.getComponent().getClassName());

		ImageViewActivity v = Robolectric.buildActivity(ImageViewActivity.class, view).setup().get();
		assertEquals("2/2", ((TextView) v.findViewById(R.id.tv_index)).getText().toString());
		assertEquals("老李", ((TextView) v.findViewById(R.id.tv_upload_user)).getText().toString());
		((ViewPager) v.findViewById(R.id.vp_showPic)).setCurrentItem(0);
		// Idling the main looper lets the pager's page-change handling update the index and
		// uploader labels.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1/2", ((TextView) v.findViewById(R.id.tv_index)).getText().toString());
		assertEquals("小王", ((TextView) v.findViewById(R.id.tv_upload_user)).getText().toString());
	}

	@Test
	public void initiatorDeletesAPhotoWithALongPress() {
		String a = TestBackend.register("13940001101", "pw1101");
		String id = createEvent(a, "4", "");
		post("addPhoto", "eventId", id, "playerId", a, "src", id + "/p1");
		as(a);
		EventDetailActivity d = open(id);
		TestSupport.await(() -> d.photosScrollLayout.getChildCount() == 1);
		// A long press on the event's only thumbnail by its creator, a, brings up the confirm
		// dialog.
		d.photosScrollLayout.getChildAt(0).performLongClick();
		shadowOf(Looper.getMainLooper()).idle();
		clickInDialog("确定");
		// With no photos left the flipper switches to child 1.
		TestSupport.await(() -> d.photosFlipper.getDisplayedChild() == 1);
		// The backend reports an empty list, so the delete reached the server, not just the view.
		assertEquals("{\"total\":0,\"current\":[]}", post("getPhotos", "id", id));
	}
}
