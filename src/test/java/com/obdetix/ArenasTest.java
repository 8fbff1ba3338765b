/*
 * Each test first calls at(), which starts TestBackend, sets the device position through system
 * properties, registers a user, and waits until the app reports that position. Arenas and comments
 * are created straight over HTTP with the registered id. The screens are then built with
 * Robolectric and driven by clicks, map taps and list touches. Network results come back off the
 * main thread, so TestSupport.await and awaitToast wait for lists, dialogs and toasts. Intents
 * passed between screens are sometimes copied through a Parcel, as the platform does when starting
 * an activity.
 */
package com.obdetix;

import static com.obdetix.TestSupport.clickInDialog;
import static com.obdetix.TestSupport.latestDialog;
import static com.obdetix.TestSupport.nextStarted;
import static com.obdetix.TestSupport.awaitToast;
import static com.obdetix.AccountsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.obdetix.model.Arena;
import com.obdetix.model.Comment;
import com.obdetix.util.ApiUrls;
import com.obdetix.util.HttpHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Arenas: add, around me, show with comments, report, call, centre on me, edit; real screens on the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class ArenasTest {
	/**
	 * Both are set by at(); me holds the registered user's id.
	 */
	private PkApplication app;
	private String me;

	/** Logs in a fresh account and lets the location stand-in report (lng, lat) to the app. */
	private void at(String tel, double lng, double lat) {
		TestBackend.start();
		// The position is passed as the system properties obdetix.lng and obdetix.lat, as decimal
		// strings.
		System.setProperty("obdetix.lng", lng + "");
		System.setProperty("obdetix.lat", lat + "");
		app = (PkApplication) RuntimeEnvironment.getApplication();
		me = TestBackend.register(tel, "secret");
		app.getRequestManager().setUserId(me);
		// Waits until the app has a location whose longitude equals the one given.
		TestSupport.await(() -> app.hasLocation() && app.longitude == lng);
	}

	private String addArena(String name, double lng, double lat, String tel) {
		List<BasicNameValuePair> p = new ArrayList<BasicNameValuePair>();
		// The form fields of an arena, with the registered user as playerid.
		for (String[] kv : new String[][] { { "lng", lng + "" }, { "lat", lat + "" }, { "name", name }, { "desc", name + "路1号" },
				{ "man", "王经理" }, { "tel", tel }, { "playerid", me } })
			p.add(new BasicNameValuePair(kv[0], kv[1]));
		// The new id is the part after the first "@" in the trimmed reply. A reply with no "@"
		// makes the index throw.
		return HttpHelper.postForm(ApiUrls.getAddArenaUrl(), app, new ArrayList(p)).trim().split("@")[1];
	}

	private static void tap(View v, float dx, float dy) {
		long t = SystemClock.uptimeMillis();
		// The point is the view's centre shifted by dx and dy pixels.
		float x = v.getWidth() / 2f + dx, y = v.getHeight() / 2f + dy;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// A down and an up at the same point, 10 ms apart: a tap.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
	}

	private ShowArenaActivity show(String id) {
		Intent i = new Intent(app, ShowArenaActivity.class).putExtra("id", id);
		ShowArenaActivity a = Robolectric.buildActivity(ShowArenaActivity.class, i).setup().get();
		// Waits until the page holds the requested arena and its loading dialog has closed.
		TestSupport.await(() -> id.equals(a.arena.getArenaId()) && !a.loadingDialog.isShowing());
		return a;
	}

	/**
	 * Writes the intent to a Parcel and reads it back, as happens between activities. An extra
	 * that cannot be written fails here.
	 */
	private static Intent parcelled(Intent i) {
		Parcel p = Parcel.obtain();
		i.writeToParcel(p, 0);
		p.setDataPosition(0);
		Intent copy = Intent.CREATOR.createFromParcel(p);
		p.recycle();
		return copy;
	}

	@Test
	public void addArenaPicksThePointOnTheMapAndRefusesOneFartherThan10Km() {
		at("13930000101", 116.404, 39.915);
		Intent start = new Intent(app, EditArenaInfo.class).putExtra("type", "new");
		EditArenaInfo e = Robolectric.buildActivity(EditArenaInfo.class, start).setup().get();
		// Runs the main-looper tasks posted during setup before the form is filled.
		shadowOf(Looper.getMainLooper()).idle();
		type(e, R.id.et_arena_name, "朝阳网球场");
		type(e, R.id.et_arena_address, "朝阳路8号");
		type(e, R.id.et_arena_tel, "01088886666");
		type(e, R.id.et_arena_manager, "李经理");
		e.findViewById(R.id.bt_arena_save).performClick();
		// Without a point picked on the map, saving is refused at once with a toast.
		assertEquals("请在地图上选择位置", ShadowToast.getTextOfLatestToast());

		// The user pans the map some 40 km east and taps there.
		e.mapView.getController().setCenter(new GeoPoint(39915000, 116904000));
		// The map centre is set to 116.904, about 0.5 degrees east of the position; the tap lands
		// there, so the save is refused for distance.
		tap(e.mapView, 20, 0);
		assertTrue(e.longitude > 116.9);
		e.findViewById(R.id.bt_arena_save).performClick();
		assertEquals("只能编辑当前位置10公里以内的球场", ShadowToast.getTextOfLatestToast());

		// Back to my position; a tap on my own marker picks it.
		e.findViewById(R.id.iv_moveto_myLoc).performClick();
		// After the locate button, the centre of the map is my own marker.
		tap(e.mapView, 0, 0);
		// The picked point is exactly the position given to at().
		assertEquals(116.404, e.longitude, 1e-9);
		assertEquals(39.915, e.latitude, 1e-9);
		e.findViewById(R.id.bt_arena_save).performClick();
		awaitToast("创建成功");
		Intent opened = nextStarted(e);
		assertEquals(ShowArenaActivity.class.getName(), opened.getComponent().getClassName());
		// After the save, the form opens the new arena's page and finishes.
		assertTrue(e.isFinishing());
		ShowArenaActivity a = show(opened.getStringExtra("id"));
		assertEquals("朝阳网球场", ((TextView) a.findViewById(R.id.tv_show_arena_name)).getText().toString());
	}

	@Test
	public void addArenaAnsweredWithoutAnIdKeepsTheFormOpen() {
		at("13930000113", 111.0, 41.0);
		app.getRequestManager().setUserId("gone"); // a stored login the server no longer knows: "Not Exist"
		EditArenaInfo e = Robolectric.buildActivity(EditArenaInfo.class, new Intent(app, EditArenaInfo.class).putExtra("type", "new")).setup().get();
		type(e, R.id.et_arena_name, "无号球场");
		type(e, R.id.et_arena_address, "海淀路2号");
		type(e, R.id.et_arena_tel, "01066667777");
		type(e, R.id.et_arena_manager, "赵经理");
		tap(e.mapView, 0, 0); // my own marker
		e.findViewById(R.id.bt_arena_save).performClick();
		// The reply carries no id, so the form must stay open once the loading dialog closes.
		TestSupport.await(() -> !e.loadingDialog.isShowing());
		assertFalse(e.isFinishing());
	}

	@Test
	public void aroundMeListsPagesLoadsMoreRefreshesAndOpensARow() {
		at("13930000102", 100.0, 30.0);
		Set<String> mine = new HashSet<String>();
		// Twelve arenas, 0.001 degrees apart in longitude, east of the position.
		for (int i = 0; i < 12; i++)
			mine.add(addArena("近处球场" + i, 100.0 + i * 0.001, 30.0, "0101234"));
		AroundArenaActivity a = Robolectric.buildActivity(AroundArenaActivity.class).setup().get();
		// The first page holds 10 rows, and offset counts the rows loaded so far.
		TestSupport.await(() -> a.arenas.size() == 10);
		assertEquals(10, a.offset);
		assertTrue(a.total >= 12);

		ListAdapter rows = a.listView.getAdapter();
		// The last adapter row is the load-more footer, and clicking it loads the next page.
		rows.getView(rows.getCount() - 1, null, a.listView).performClick(); // the load-more footer
		// The second page brings the list to 20, or to the total if that is smaller.
		TestSupport.await(() -> a.arenas.size() == Math.min(20, a.total));
		Set<String> ids = new HashSet<String>();
		for (Object o : a.arenas)
			ids.add(((Arena) o).getArenaId());
		// A set the same size as the list means no arena appeared on both pages.
		assertEquals(a.arenas.size(), ids.size());
		assertTrue(ids.containsAll(mine));

		// Pull down and let go: the list starts over from the first page.
		long t = SystemClock.uptimeMillis();
		// A 390-pixel drag down from the top of the list, then release, triggers a refresh that
		// reloads the first page.
		a.listView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		a.listView.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, 400, 0));
		a.listView.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 50, 400, 0));
		TestSupport.await(() -> a.arenas.size() == 10 && a.offset == 10);

		// Item positions count a header row if the list has one.
		int header = a.listView.hasHeader() ? 1 : 0;
		a.listView.performItemClick(null, header, 0);
		Intent opened = nextStarted(a);
		assertEquals(ShowArenaActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(((Arena) a.arenas.get(0)).getArenaId(), opened.getStringExtra("id"));
	}

	@Test
	public void pickerLoadsMoreRefreshesAndItsButtonAddsAnArena() {
		at("13930000112", 110.0, 40.0);
		for (int i = 0; i < 11; i++)
			addArena("选场" + i, 110.0 + i * 0.001, 40.0, "0101010");
		SelectArenaActivity s = Robolectric.buildActivity(SelectArenaActivity.class).setup().get();
		TestSupport.await(() -> s.arenas.size() == 10);
		ListAdapter rows = s.listView.getAdapter();
		rows.getView(rows.getCount() - 1, null, s.listView).performClick(); // the load-more footer
		TestSupport.await(() -> s.arenas.size() == Math.min(20, s.skip));
		// The row at index 10 is the arena added last.
		assertEquals("选场10", ((Arena) s.arenas.get(10)).getName());

		long t = SystemClock.uptimeMillis();
		s.listView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		s.listView.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, 400, 0));
		s.listView.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 50, 400, 0));
		// The refresh drops the second page again.
		TestSupport.await(() -> s.arenas.size() == 10 && s.offset == 10);

		s.findViewById(R.id.bt_addarena).performClick();
		Intent add = nextStarted(s);
		assertEquals(EditArenaInfo.class.getName(), add.getComponent().getClassName());
		assertEquals("new", add.getStringExtra("type"));
	}

	@Test
	public void arenaPageShowsTheAdderAsContributorAndMyComment() {
		at("13930000103", 101.0, 31.0);
		ShowArenaActivity a = show(addArena("评论球场", 101.0, 31.0, "0107654"));
		assertEquals("评论球场路1号", ((TextView) a.findViewById(R.id.tv_show_arena_desc)).getText().toString());
		// The first contributor shown is the registered user who added the arena.
		assertEquals(me, ((Map) a.items.get(0)).get("id"));
		// The flipper shows child 0 with no comments and child 1 once there is one.
		assertEquals(0, a.commentFlipper.getDisplayedChild());

		a.findViewById(R.id.bt_comment).performClick();
		((TextView) latestDialog().findViewById(R.id.comments_editText)).setText("场地很好");
		clickInDialog("确定");
		// The comment is sent from the dialog, and the page reloads its comments.
		TestSupport.await(() -> a.comments != null && a.comments.size() == 1);
		assertEquals("场地很好", ((Comment) a.comments.get(0)).getContent());
		assertEquals(me, ((Comment) a.comments.get(0)).getUserId());
		assertEquals(1, a.commentFlipper.getDisplayedChild());
		assertEquals("1评论", a.commentsLabel.getText().toString());
	}

	@Test
	public void aroundMeOpensFromTheProfileAndItsButtonAddsAnArena() {
		at("13930000110", 108.0, 38.0);
		String id = addArena("资料页球场", 108.0, 38.0, "0108888");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Waits until the profile view with the arenas entry exists.
		TestSupport.await(() -> main.findViewById(R.id.fragment_profile_pkcourts) != null);
		main.findViewById(R.id.fragment_profile_pkcourts).performClick();
		// Built from the intent the profile click started.
		AroundArenaActivity a = Robolectric.buildActivity(AroundArenaActivity.class, nextStarted(main)).setup().get();
		TestSupport.await(() -> !a.arenas.isEmpty());
		// The only arena at this position is listed first.
		assertEquals(id, ((Arena) a.arenas.get(0)).getArenaId());

		a.findViewById(R.id.bt_addarena).performClick();
		Intent add = nextStarted(a);
		assertEquals(EditArenaInfo.class.getName(), add.getComponent().getClassName());
		assertEquals("new", add.getStringExtra("type"));
		a.findViewById(R.id.lo_back).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void commentsLoadFifteenAtATimeUntilNoneAreLeft() {
		at("13930000111", 109.0, 39.0);
		String id = addArena("多评球场", 109.0, 39.0, "0109999");
		// Sixteen comments, posted over HTTP under the arena's id.
		for (int i = 0; i < 16; i++)
			HttpHelper.postForm(ApiUrls.getAddCommentUrl(), app, new ArrayList(List.of(new BasicNameValuePair("eventId", id),
					new BasicNameValuePair("playerId", me), new BasicNameValuePair("content", "第" + i + "条"))));
		ShowArenaActivity a = show(id);
		// Comments load 15 to a page.
		TestSupport.await(() -> a.comments != null && a.comments.size() == 15);
		ListAdapter list = a.commentsListView.getAdapter();
		list.getView(list.getCount() - 1, null, a.commentsListView).performClick(); // the load-more footer
		TestSupport.await(() -> a.comments.size() == 16);
		// The last of the 16 is the one posted first, so the list runs from newest to oldest.
		assertEquals("第0条", ((Comment) a.comments.get(15)).getContent());
		list.getView(list.getCount() - 1, null, a.commentsListView).performClick();
		// With every comment loaded, another click only shows a toast.
		awaitToast("没有更多PK评论了");
	}

	@Test
	public void reportSendsTheChosenReason() {
		at("13930000104", 102.0, 32.0);
		ShowArenaActivity a = show(addArena("举报球场", 102.0, 32.0, "0101111"));
		a.findViewById(R.id.tv_tellpk).performClick();
		((RadioButton) latestDialog().findViewById(R.id.report_dialog_cheat)).setChecked(true);
		clickInDialog("确定");
		awaitToast("举报成功，PK因为你而变得更好！");
	}

	@Test
	public void callDialsTheArenasPhone() {
		at("13930000105", 103.0, 33.0);
		ShowArenaActivity a = show(addArena("电话球场", 103.0, 33.0, "01022223333"));
		// The call button is shown because the arena has a phone number.
		assertEquals(View.VISIBLE, a.callButton.getVisibility());
		a.callButton.performClick();
		Intent dial = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// Opens the dialer with a tel: URI rather than placing the call.
		assertEquals(Uri.parse("tel:01022223333"), dial.getData());
	}

	@Test
	public void locateButtonCentresTheMapOnMe() {
		at("13930000106", 104.0, 34.0);
		ShowArenaActivity a = show(addArena("定位球场", 104.01, 34.0, "0104444"));
		// The map is centred away from both the arena and me, so the tap hits no marker and
		// latitude stays 0.
		a.mapView.getController().setCenter(new GeoPoint(34000000, 105000000));
		tap(a.mapView, 0, 0);
		assertEquals(0, a.latitude, 0);
		// Re-centres on my position, so the next centre tap hits my own marker.
		a.findViewById(R.id.iv_moveto_myLoc).performClick();
		tap(a.mapView, 0, 0); // now on my own marker
		assertEquals(104.0, a.latitude, 1e-9);
	}

	@Test
	public void editIsSavedAndThePageReloads() {
		at("13930000107", 105.0, 35.0);
		ShowArenaActivity a = show(addArena("旧名球场", 105.0, 35.0, "0105555"));
		a.findViewById(R.id.tv_edit_thisarena).performClick();
		// The edit intent goes through a Parcel, as it would between activities.
		Intent edit = parcelled(nextStarted(a));
		assertEquals("edit", edit.getStringExtra("type"));
		EditArenaInfo e = Robolectric.buildActivity(EditArenaInfo.class, edit).setup().get();
		// The form is filled from the arena passed in.
		assertEquals("旧名球场", ((TextView) e.findViewById(R.id.et_arena_name)).getText().toString());
		type(e, R.id.et_arena_name, "新名球场");
		e.findViewById(R.id.bt_arena_save).performClick();
		awaitToast("球场编辑成功");
		assertEquals(Activity.RESULT_OK, shadowOf(e).getResultCode());
		// Hands the form's result back to the page, which reloads and shows the new name.
		shadowOf(a).receiveResult(edit, Activity.RESULT_OK, shadowOf(e).getResultIntent());
		TestSupport.await(() -> "新名球场".equals(((TextView) a.findViewById(R.id.tv_show_arena_name)).getText().toString()));
	}

	@Test
	public void editTappedBeforeThePageLoadedStillOpensTheForm() {
		at("13930000108", 106.0, 36.0);
		// No arena has this id, so loading fails with a toast.
		Intent i = new Intent(app, ShowArenaActivity.class).putExtra("id", "no-such-arena");
		ShowArenaActivity a = Robolectric.buildActivity(ShowArenaActivity.class, i).setup().get();
		awaitToast("网络不稳定");
		a.findViewById(R.id.tv_edit_thisarena).performClick();
		Intent edit = parcelled(nextStarted(a)); // the page's Arena still holds the Activity
		EditArenaInfo e = Robolectric.buildActivity(EditArenaInfo.class, edit).setup().get();
		// The form opens with no position picked.
		assertEquals(0, e.longitude, 0);
	}

	@Test
	public void formFieldsStopAtTheirByteCaps() {
		at("13930000109", 107.0, 37.0);
		Intent start = new Intent(app, EditArenaInfo.class).putExtra("type", "new");
		EditArenaInfo e = Robolectric.buildActivity(EditArenaInfo.class, start).setup().get();
		// Focused, so the selection end is where each insert goes.
		e.nameEdit.requestFocus();
		for (int i = 0; i < 20; i++)
			e.nameEdit.getText().insert(e.nameEdit.getSelectionEnd(), "球");
		assertEquals(15, e.nameEdit.length()); // 30 bytes, two for each CJK character
		// Fourteen digits are inserted, and the phone field keeps eleven.
		for (int i = 0; i < 14; i++)
			e.telEdit.getText().insert(e.telEdit.getSelectionEnd(), "1");
		assertEquals(11, e.telEdit.length());
	}
}
