/*
 * Tests the logged-in player's profile page and its editor against the local test backend. logIn
 * registers an account and saves it as the app's login; profilePage opens MainActivity and waits
 * for the profile fragment to show the expected name. Details are written through backend calls or
 * edited through dialogs, then checked on the page and read back with stored(). Activity results
 * are fed back by hand with receiveResult, and every wait goes through TestSupport.await, which
 * keeps running the main looper. The avatar tests stand in for camera, gallery and crop program,
 * then check the uploaded picture pixel by pixel.
 */
package com.obdetix;

import static com.obdetix.TestSupport.post;
import static com.obdetix.TestSupport.clickInDialog;
import static com.obdetix.TestSupport.awaitToast;
import static com.obdetix.TestSupport.nextStarted;
import static com.obdetix.TestSupport.latestDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.obdetix.model.User;
import com.obdetix.util.ApiUrls;
import com.obdetix.util.HttpHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The own profile page, editing each detail and changing the avatar, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {
	/**
	 * Shared by the static helpers logIn, stored and editor; QrTest sets it too, so it must be
	 * assigned before any of them is called from another class.
	 */
	static PkApplication app;

	@Before
	public void setUp() {
		TestBackend.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		app = (PkApplication) RuntimeEnvironment.getApplication();
	}

	/** Registers tel and logs it in as the app's player. */
	static String logIn(String tel) {
		String id = TestBackend.register(tel, "secret1");
		// Stores the new id as the account's phone field and saves the login, so a MainActivity
		// built afterwards loads this player.
		app.getAccount().setPhone(id);
		app.getAccount().saveLogin();
		return id;
	}


	static JSONObject stored(String id) throws Exception {
		// Reads the profile as the app does, through HttpHelper with the profile URL; the reply is
		// parsed as a JSON array and its first object returned, and an empty array makes
		// getJSONObject(0) throw.
		return new JSONArray(HttpHelper.postRequest(ApiUrls.getProfileUrl(id), app)).getJSONObject(0);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void awaitText(Activity a, int id, String expected) {
		// Polls rather than asserting, since the page fills its views only after its background
		// load returns.
		TestSupport.await(() -> expected.equals(text(a, id)));
	}



	static <T extends Activity> T open(Class<T> type, Intent intent) {
		// setup() takes the activity through create, start and resume, so its views exist when
		// this returns.
		return Robolectric.buildActivity(type, intent).setup().get();
	}




	/** A finger's tap at the view's centre, sent through its window. */
	static void tap(View v) {
		// A tap is a drag with no moves: DOWN and UP at the same centre point, the UP stamped 50
		// ms after the DOWN.
		drag(v);
	}

	/** A finger put down on v's centre, moved by each (dx, dy) pair in turn and lifted where it ends, through the window. */
	static void drag(View v, float... moves) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		// The centre in window coordinates, e.g. a 100x40 view placed at (10, 20) gives (60, 40).
		float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		// moves must come in (dx, dy) pairs: an odd count reads moves[i + 1] past the end and
		// throws.
		for (int i = 0; i < moves.length; i += 2) {
			// Each offset is measured from the centre, not from the previous point: moves (5, -3,
			// 8, 0) on the view above go to (65, 37) at now+10, then (68, 40) at now+30.
			x = at[0] + v.getWidth() / 2f + moves[i];
			y = at[1] + v.getHeight() / 2f + moves[i + 1];
			v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 10 * (i + 1), MotionEvent.ACTION_MOVE, x, y, 0));
		}
		// The UP is sent where the last move ended, at now+50+10*moves.length, so it always comes
		// after every move.
		v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50 + 10 * moves.length, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** MainActivity with its profile page loaded for the logged-in player. */
	static MainActivity profilePage(String name) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The name view is waited for before its text is read, since text() would fail on a view
		// that doesn't exist yet.
		TestSupport.await(() -> main.findViewById(R.id.fragment_profile_name) != null);
		awaitText(main, R.id.fragment_profile_name, name);
		return main;
	}

	@Test
	public void profileShowsStoredDetails() {
		String id = logIn("13906600001");
		post("updateName", "id", id, "name", "阿甘");
		post("updateSex", "id", id, "sex", "女");
		post("updateSignature", "id", id, "signature", "每天打球");
		post("updateTennisYear", "id", id, "tennisyear", "3");
		post("updateLevel", "id", id, "level", "3.0");
		post("updateBackHand", "id", id, "backhand", "双反");
		post("updateTemplate", "id", id, "template", "白衣");
		post("updateRacket", "id", id, "racket", "Wilson");

		MainActivity main = profilePage("阿甘");
		assertEquals("每天打球", text(main, R.id.fragment_profile_signature));
		assertEquals("3", text(main, R.id.fragment_profile_years));
		assertEquals("3.0", text(main, R.id.fragment_profile_level));
		assertEquals("双反", text(main, R.id.fragment_profile_hand));
		assertEquals("白衣", text(main, R.id.fragment_profile_template));
		assertEquals("Wilson", text(main, R.id.fragment_profile_racket));
		// The event counts arrive with the rest of the load, so the first is awaited before the
		// second is read.
		awaitText(main, R.id.fragment_profile_eventsJoin, "0");
		assertEquals("0", text(main, R.id.fragment_profile_eventsInit));
		// The gender view must get a background once sex is set.
		assertNotNull(main.findViewById(R.id.fragment_profile_gender).getBackground());
	}

	@Test
	public void offlineProfileShowsRetryWhichLoadsItOnceOnline() {
		String id = logIn("13906600005");
		post("updateName", "id", id, "name", "离线");
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The connected network info is kept so it can be restored, since the active network is
		// set to null to simulate being offline.
		NetworkInfo online = cm.getActiveNetworkInfo();
		ShadowConnectivityManager net = shadowOf(cm);
		net.setActiveNetworkInfo(null);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestSupport.await(() -> main.findViewById(R.id.fragment_profile_viewflipper) != null);
		ViewFlipper flipper = (ViewFlipper) main.findViewById(R.id.fragment_profile_viewflipper);
		// Child 1 of the flipper is the retry screen shown when loading is impossible.
		assertEquals(1, flipper.getDisplayedChild());
		main.findViewById(R.id.fragment_profile_retryBtn).performClick();
		// Retrying while still offline must only show the network-check toast and must not load.
		assertEquals("请检查网络连接", ShadowToast.getTextOfLatestToast());

		net.setActiveNetworkInfo(online);
		main.findViewById(R.id.fragment_profile_retryBtn).performClick();
		awaitText(main, R.id.fragment_profile_name, "离线");
		// Once online, one retry loads the profile and flips back to child 0.
		assertEquals(0, flipper.getDisplayedChild());
	}

	@Test
	public void eachDetailEditedThroughItsDialogIsStoredAndShownAgain() throws Exception {
		String id = logIn("13906600002");
		post("updateName", "id", id, "name", "旧名");
		MainActivity main = profilePage("旧名");
		main.findViewById(R.id.fragment_profile_head).performClick();
		// Tapping the head on the profile page starts the editor; its intent is kept so the result
		// can be returned against it later.
		Intent editIntent = nextStarted(main);
		UserDetailEditActivity edit = open(UserDetailEditActivity.class, editIntent);

		// The first three rows are opened with touch events sent through the window, the other
		// five with performClick.
		tap(edit.findViewById(R.id.user_detail_username_layout));
		((EditText) latestDialog().findViewById(R.id.user_detail_name_dialog_editText)).setText("新名");
		clickInDialog("确定");
		tap(edit.findViewById(R.id.user_detail_gender_layout));
		((RadioButton) latestDialog().findViewById(R.id.user_detail_dialog_gender_male)).setChecked(true);
		clickInDialog("确定");
		tap(edit.findViewById(R.id.user_detail_signature_layout));
		((EditText) latestDialog().findViewById(R.id.user_detail_dialog_siganture_editText)).setText("发球上网");
		clickInDialog("确定");
		edit.findViewById(R.id.user_detail_tennisyear_layout).performClick();
		((EditText) latestDialog().findViewById(R.id.user_detail_tennisyear_dialog_editText)).setText("5");
		clickInDialog("确定");
		edit.findViewById(R.id.user_detail_level_layout).performClick();
		((RadioButton) latestDialog().findViewById(R.id.user_detail_dialog_level_4)).setChecked(true);
		clickInDialog("确定");
		edit.findViewById(R.id.user_detail_backhand_layout).performClick();
		((RadioButton) latestDialog().findViewById(R.id.user_detail_dialog_backhand_single)).setChecked(true);
		clickInDialog("确定");
		edit.findViewById(R.id.user_detail_template_layout).performClick();
		((EditText) latestDialog().findViewById(R.id.user_detail_template_dialog_editText)).setText("红衣");
		clickInDialog("确定");
		edit.findViewById(R.id.user_detail_racket_layout).performClick();
		((EditText) latestDialog().findViewById(R.id.user_detail_racket_dialog_editText)).setText("Head");
		clickInDialog("确定");
		assertEquals("新名", text(edit, R.id.user_detail_name));
		assertEquals("Head", text(edit, R.id.user_detail_racket));

		// back hands the changed profile to the page
		edit.findViewById(R.id.lo_back).performClick();
		assertTrue(edit.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
		// The editor's result reaches the page only by hand; the page must then show the changed
		// name and racket from that result alone.
		shadowOf(main).receiveResult(editIntent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
		assertEquals("新名", text(main, R.id.fragment_profile_name));
		assertEquals("Head", text(main, R.id.fragment_profile_racket));

		// The racket is the last edit made, so once the backend holds it the edits are taken as
		// saved; exceptions during the poll count as "not yet".
		TestSupport.await(() -> {
			try {
				return stored(id).getString("racket").equals("Head");
			} catch (Exception e) {
				return false;
			}
		});
		// A fresh MainActivity reads everything back from the backend, so each value below proves
		// the edit was stored.
		MainActivity again = profilePage("新名");
		assertEquals("发球上网", text(again, R.id.fragment_profile_signature));
		assertEquals("5", text(again, R.id.fragment_profile_years));
		assertEquals("4.0", text(again, R.id.fragment_profile_level));
		assertEquals("单反", text(again, R.id.fragment_profile_hand));
		assertEquals("红衣", text(again, R.id.fragment_profile_template));
		assertEquals("Head", text(again, R.id.fragment_profile_racket));
		// Sex has no page text checked here, so it is read from the backend instead.
		assertEquals("男", stored(id).getString("sex"));
	}

	static UserDetailEditActivity editor(String id) {
		User me;
		try {
			// A User holding only _id is enough for the editor to know whose profile it edits; the
			// checked JSONException is turned into an AssertionError.
			me = new User(new JSONObject().put("_id", id));
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		// The editor is opened directly with the "profile" extra, without going through the
		// profile page.
		Intent intent = new Intent(app, UserDetailEditActivity.class).putExtra("profile", me);
		return open(UserDetailEditActivity.class, intent);
	}

	/** A picture made for the run: a red square with a blue quarter. */
	static Bitmap picture() {
		// 96x96 red with its top-left 48x48 quarter blue, so position shows: (10, 10) is blue and
		// (80, 80) red, and any flip or rotation of the whole picture moves the blue quarter away
		// from (10, 10).
		Bitmap b = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.RED);
		for (int x = 0; x < 48; x++)
			for (int y = 0; y < 48; y++)
				b.setPixel(x, y, Color.BLUE);
		return b;
	}

	@Test
	public void avatarFromCameraOrGalleryIsCroppedUploadedAndShown() throws Exception {
		Robolectric.setupContentProvider(TestSupport.MediaScanner.class, MediaStore.AUTHORITY);
		String id = logIn("13906600003");
		UserDetailEditActivity edit = editor(id);

		// the gallery's pick goes to the crop program
		edit.findViewById(R.id.user_detail_head).performClick();
		latestDialog().findViewById(R.id.bt_selectLocal).performClick();
		Intent pick = nextStarted(edit);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		// A gallery pick goes to the next activity with the picked Uri unchanged as its data.
		assertEquals(picked, nextStarted(edit).getData());

		// the camera writes its photo where it was told, which then goes to the crop program
		edit.findViewById(R.id.user_detail_head).performClick();
		latestDialog().findViewById(R.id.bt_takePhoto).performClick();
		Intent camera = nextStarted(edit);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera is given an output Uri; the test then writes a PNG of picture() to the
		// editor's photoFile itself, acting as the camera.
		assertNotNull(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		File photo = edit.photoFile; // where the media store keeps what the camera writes
		try (FileOutputStream out = new FileOutputStream(photo)) {
			picture().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// An empty result intent: the photo is expected at photoFile, not in the result.
		shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, new Intent());
		Intent crop = nextStarted(edit);
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop request must point at the file the camera wrote.
		assertEquals(Uri.fromFile(photo), crop.getData());
		Bitmap cropped = BitmapFactory.decodeFile(crop.getData().getPath());
		// The crop program's answer is the bitmap in the "data" extra; the test decodes the file
		// and returns it unchanged.
		shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));

		awaitToast("头像上传成功");
		String head = edit.userProfile.getAvatarKey();
		// The stored avatar key ends with "/" plus the file name the editor chose for the upload.
		assertTrue(head.endsWith("/" + edit.avatarFileName));
		TestSupport.await(() -> {
			try {
				return stored(id).getString("head").equals(head);
			} catch (Exception e) {
				return false;
			}
		});
		// The backend serves the avatar at upload/<key>.jpg; its pixels must still match
		// picture(), blue at (10, 10) and red at (80, 80).
		Bitmap served = BitmapFactory.decodeStream(new URL(ApiUrls.host() + "/obdetix/upload/" + head + ".jpg").openStream());
		assertEquals(Color.BLUE, served.getPixel(10, 10));
		assertEquals(Color.RED, served.getPixel(80, 80));

		// the page shows the new face after reopening
		edit.findViewById(R.id.lo_back).performClick();
		// The name was never set, so the page is awaited on an empty name.
		MainActivity main = profilePage("");
		ImageView face = (ImageView) main.findViewById(R.id.fragment_profile_userface);
		// Width 96 tells the uploaded picture apart from any placeholder drawable the view may
		// show first.
		TestSupport.await(() -> face.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) face.getDrawable()).getBitmap().getWidth() == 96);
		assertEquals(Color.BLUE, ((BitmapDrawable) face.getDrawable()).getBitmap().getPixel(10, 10));
	}

	@Test
	public void failedAvatarUploadIsRetriedThenReported() {
		String id = logIn("13906600004");
		UserDetailEditActivity edit = editor(id);
		// setUp's TestBackend.start() has set this property, so the restore in finally never
		// passes null, which System.setProperty rejects.
		String backend = System.getProperty("obdetix.backend");
		// Port 1 on the loopback address, where the connection is expected to be refused, so every
		// upload attempt fails.
		System.setProperty("obdetix.backend", "http://127.0.0.1:1");
		try {
			edit.findViewById(R.id.user_detail_head).performClick();
			latestDialog().findViewById(R.id.bt_selectLocal).performClick();
			Intent pick = nextStarted(edit);
			// A Uri that nothing serves: only the crop result's bitmap is uploaded, so the pick
			// just has to be forwarded.
			shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://x/1")));
			Intent crop = nextStarted(edit);
			shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", picture()));
		} finally {
			System.setProperty("obdetix.backend", backend);
		}
		awaitToast("上传头像异常");
		// After the failures the attempt counter is back at 0, no avatar key was kept, and the
		// success toast never appeared.
		assertEquals(0, edit.uploadAttempts);
		assertEquals("", edit.userProfile.getAvatarKey());
		assertFalse(ShadowToast.showedToast("头像上传成功"));
	}
}
