/*
 * Tests event creation: the friend picker on its own, the initiate form on MainActivity's page 2
 * with its picker dialogs, and publishing. Picker activities are built by hand from the intent the
 * form started. Their result intent is then passed back to MainActivity with receiveResult(),
 * standing in for a real child activity's return. The form tests go through EventsTest helpers,
 * which need EventsTest.app set first. Backend data is set up either with api(), which puts its
 * parameters in the URL path, or with TestSupport.post.
 */
package com.obdetix;

import static com.obdetix.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.HeaderViewListAdapter;


import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.ArrayList;
import java.util.Arrays;

import com.obdetix.view.WheelView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Creating an event: the friend picker (and, as the form compiles, the form with its pickers). */
@RunWith(RobolectricTestRunner.class)
public class EventsCreateTest {
	/**
	 * POSTs to /obdetix/<path> under the base address returned by TestBackend.start().
	 * getInputStream() throws on an error status, so any failure, including a refused request,
	 * fails the test with its cause attached.
	 */
	static String api(String path) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(TestBackend.start() + "/obdetix/" + path).openConnection();
			c.setRequestMethod("POST");
			try (InputStream in = c.getInputStream()) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Registers with a shared password and then sets the display name; the name is URL-encoded
	 * because it travels inside a path segment.
	 */
	static String user(String tel, String name) {
		String id = TestBackend.register(tel, "secret1");
		api("updateName/id/" + id + "/name/" + URLEncoder.encode(name, StandardCharsets.UTF_8));
		return id;
	}

	/**
	 * The picker takes the owner's id and the ids to show as already checked; its adapter appears
	 * only once the friend list has loaded.
	 */
	static SelectMyFriendsActivity openPicker(String me, ArrayList<String> selected) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), SelectMyFriendsActivity.class)
				.putExtra("playerid", me).putExtra("selected", selected);
		SelectMyFriendsActivity a = Robolectric.buildActivity(SelectMyFriendsActivity.class, i).setup().get();
		await(() -> a.adapter != null);
		return a;
	}

	@Before
	public void setUp() {
		TestBackend.start();
	}

	static void tap(View v) {
		// A down/up pair at the same point, which the form's fields take as a tap; idling lets the
		// resulting dialog or activity start.
		v.dispatchTouchEvent(EventsTest.touch(MotionEvent.ACTION_DOWN, 5));
		v.dispatchTouchEvent(EventsTest.touch(MotionEvent.ACTION_UP, 5));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Checks the radio button in the newest dialog and then confirms it.
	 */
	static void pick(int id) {
		((RadioButton) ShadowDialog.getLatestDialog().findViewById(id)).setChecked(true);
		TestSupport.clickInDialog("确定");
	}

	static String form(MainActivity main, int id) {
		// Reads through the root view, as EventsTest.text expects.
		return EventsTest.text(main.findViewById(id).getRootView(), id);
	}

	/** MainActivity on its initiate form's page, for a newly logged-in player. */
	static MainActivity openForm(String tel, String name) {
		// EventsTest.app must be set before logIn() and openMain() use it.
		EventsTest.app = (PkApplication) RuntimeEnvironment.getApplication();
		EventsTest.logIn(tel, name);
		MainActivity main = EventsTest.openMain();
		// Page index 2 is the initiate form in these tests.
		main.selectPage(2);
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** Fills the initiate form: tomorrow 08:00 on the wheels, the rest typed in. */
	static void fill(MainActivity main) {
		main.selectPage(2);
		shadowOf(Looper.getMainLooper()).idle();
		tap(main.findViewById(R.id.et_time));
		((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogday)).setCurrentItem(1);
		TestSupport.clickInDialog("确定");
		// ids and values are parallel arrays of six entries each, paired by index.
		int[] ids = { R.id.et_court, R.id.et_level, R.id.et_type, R.id.et_fee, R.id.et_number, R.id.et_time_length };
		String[] values = { "候补球场", "3.0以上", "约球", "0", "4", "2" };
		for (int i = 0; i < ids.length; i++)
			((TextView) main.findViewById(ids[i])).setText(values[i]);
	}

	@Test
	public void formWithEachPickerPublishesAnEventFoundOnHomeAndByTheFriend() throws Exception {
		EventsTest.app = (PkApplication) RuntimeEnvironment.getApplication();
		// The user stands at 60/30, and the arena added below sits 0.001 east of that, so it is
		// listed in the arena picker.
		EventsTest.standAt(60, 30);
		String me = EventsTest.logIn("13910000301", "发起人");
		String friend = user("13910000302", "小红");
		api("addFriends/playerid/" + me + "/friendid/" + friend);
		TestSupport.post("addArena", "playerid", me, "name", "中心球场", "desc", "室外", "man", "老王", "tel", "123",
				"lng", "60.001", "lat", "30");
		MainActivity main = EventsTest.openMain();
		main.selectPage(2);
		shadowOf(Looper.getMainLooper()).idle();

		// court: the arena picker
		tap(main.findViewById(R.id.et_court));
		Intent toArenas = shadowOf(main).getNextStartedActivity();
		SelectArenaActivity arenas = Robolectric.buildActivity(SelectArenaActivity.class, toArenas).setup().get();
		ListView arenaList = (ListView) arenas.findViewById(R.id.lv_around_arena_list);
		await(() -> EventsTest.rows(arenaList) != null && EventsTest.rows(arenaList).getCount() > 0); // nearest first
		arenaList.performItemClick(EventsTest.rows(arenaList).getView(0, null, arenaList), 1, 0);
		arenas.findViewById(R.id.bt_selected_submit).performClick();
		// Hands the arena picker's result back to the form, as the system would for an activity
		// started for a result.
		shadowOf(main).receiveResult(toArenas, Activity.RESULT_OK, shadowOf(arenas).getResultIntent());
		assertEquals("中心球场", form(main, R.id.et_court));

		// time: tomorrow 10:30 on the three wheels
		tap(main.findViewById(R.id.et_time));
		Dialog timeDialog = ShadowDialog.getLatestDialog();
		((WheelView) timeDialog.findViewById(R.id.dialogday)).setCurrentItem(1);
		((WheelView) timeDialog.findViewById(R.id.dialog_hours)).setCurrentItem(10);
		((WheelView) timeDialog.findViewById(R.id.dialog_mins)).setCurrentItem(2);
		TestSupport.clickInDialog("确定");
		// Adds 86 400 000 ms, one day, to now, matching day item 1 on the wheel.
		String tomorrow = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L));
		assertEquals(tomorrow + " 10:30", form(main, R.id.et_time));

		tap(main.findViewById(R.id.et_level));
		pick(R.id.level_3);
		assertEquals("3.0以上", form(main, R.id.et_level));
		tap(main.findViewById(R.id.et_type));
		pick(R.id.type_match);
		assertEquals("比赛", form(main, R.id.et_type));
		tap(main.findViewById(R.id.et_mainshow));
		pick(R.id.rb_main_show);
		assertEquals("主页显示", form(main, R.id.et_mainshow));
		((EditText) main.findViewById(R.id.et_fee)).setText("30");
		((EditText) main.findViewById(R.id.et_number)).setText("4");
		((EditText) main.findViewById(R.id.et_time_length)).setText("2");
		((EditText) main.findViewById(R.id.et_desc)).setText("双打");

		// friends
		main.findViewById(R.id.tv_addFriends).performClick();
		Intent toFriends = shadowOf(main).getNextStartedActivity();
		SelectMyFriendsActivity friends = Robolectric.buildActivity(SelectMyFriendsActivity.class, toFriends).setup().get();
		await(() -> friends.adapter != null);
		friends.listView.performItemClick(friends.listView.getAdapter().getView(0, null, friends.listView), 0, 0);
		friends.findViewById(R.id.bt_selected_submit).performClick();
		shadowOf(main).receiveResult(toFriends, Activity.RESULT_OK, shadowOf(friends).getResultIntent());
		// The form shows the chosen friend's name, not the id.
		assertEquals("小红", form(main, R.id.tv_addFriends));

		// publish
		main.findViewById(R.id.lo_initiate).performClick();
		// Publishing starts the detail activity only after its request returns, so the intent is
		// awaited.
		await(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(EventDetailActivity.class.getName(), detail.getComponent().getClassName());
		String id = detail.getStringExtra("eventid");
		JSONObject stored = new JSONArray(TestSupport.post("eventDetail", "eventId", id)).getJSONObject(0);
		// The stored location is where the user stands (60, 30), not the arena's position at
		// 60.001.
		assertEquals(60.0, stored.getJSONObject("loc").getDouble("lng"), 1e-6); // where the user stands
		assertEquals(30.0, stored.getJSONObject("loc").getDouble("lat"), 1e-6);
		// The backend stores the time with seconds appended.
		assertEquals(tomorrow + " 10:30:00", stored.getString("time"));

		// A fresh MainActivity must list the event on its home page, and the invited friend's
		// event list must hold it too.
		MainActivity again = EventsTest.openMain();
		ListView home = EventsTest.homeList(again);
		EventsTest.awaitRows(home, 1);
		assertEquals("中心球场", EventsTest.rowText(home, 0, R.id.events_list_item_place));
		Intent theirs = new Intent(RuntimeEnvironment.getApplication(), MyEventsActivity.class).putExtra("id", friend);
		MyEventsActivity friendsEvents = Robolectric.buildActivity(MyEventsActivity.class, theirs).setup().get();
		ListView list = (ListView) friendsEvents.findViewById(R.id.lv_my_events_list);
		EventsTest.awaitRows(list, 1);
		assertEquals("中心球场", EventsTest.rowText(list, 0, R.id.events_list_item_place));
	}

	@Test
	public void draggingTheHourWheelSetsTheHour() {
		MainActivity main = openForm("13910000501", "转轮");
		tap(main.findViewById(R.id.et_time));
		Dialog timeDialog = ShadowDialog.getLatestDialog();
		((WheelView) timeDialog.findViewById(R.id.dialogday)).setCurrentItem(1);
		WheelView hours = (WheelView) timeDialog.findViewById(R.id.dialog_hours);
		// Four events 400 ms apart drag the finger from y 300 up to 100 and release it where it
		// stopped, so there is no speed left for a fling.
		long t = SystemClock.uptimeMillis();
		int[] ys = { 300, 200, 100, 100 };
		for (int i = 0; i < ys.length; i++) // a slow upward drag, no fling
			hours.dispatchTouchEvent(MotionEvent.obtain(t, t + 400 * i, i == 0 ? MotionEvent.ACTION_DOWN
					: i == 3 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 10, ys[i], 0));
		// A second of idle time lets the wheel settle on an item before it is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		int hour = hours.getCurrentItem();
		// Dragging up moves past the starting hour of 8.
		assertTrue("" + hour, hour > 8);
		TestSupport.clickInDialog("确定");
		// Only the hour moved, so the minutes stay at 00.
		assertTrue(form(main, R.id.et_time).endsWith(String.format(" %02d:00", hour)));
	}

	/** A screen tall enough for the whole form, so the form does not scroll and leaves a drag up to the picker. */
	@Test
	@Config(qualifiers = "h1000dp")
	public void aPickerOpensOnAFingersTapButNotOnALongDragUpAndLeft() {
		MainActivity main = openForm("13910000801", "拖动");
		View time = main.findViewById(R.id.et_time);
		// Drags the finger up and left across the time field, which must not open its picker.
		ProfileTest.drag(time, -30, -60, -60, -150);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(null, ShadowDialog.getLatestDialog());

		// A plain tap on the same field does open the time dialog.
		ProfileTest.tap(time);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(TestSupport.latestDialog().findViewById(R.id.dialog_hours) != null);
	}

	@Test
	public void publishingBeforeTheFirstFixWaitsForIt() throws Exception {
		EventsTest.app = (PkApplication) RuntimeEnvironment.getApplication();
		EventsTest.standAt(50, 30);
		EventsTest.logIn("13910000601", "等定位");
		// The property is set only while MainActivity opens, so the app starts without a usable
		// position; clearing it lets a later fix arrive.
		System.setProperty("obdetix.locType", "62"); // no usable fix yet
		MainActivity main = EventsTest.openMain();
		System.clearProperty("obdetix.locType");
		fill(main);
		assertFalse(EventsTest.app.hasLocation());

		// Publishing without a fix waits for one, and the stored location is the user's 50/30.
		main.findViewById(R.id.lo_initiate).performClick();
		await(() -> shadowOf(main).peekNextStartedActivity() != null);
		String id = shadowOf(main).getNextStartedActivity().getStringExtra("eventid");
		JSONObject loc = new JSONArray(TestSupport.post("eventDetail", "eventId", id)).getJSONObject(0).getJSONObject("loc");
		assertEquals(50.0, loc.getDouble("lng"), 1e-6);
		assertEquals(30.0, loc.getDouble("lat"), 1e-6);
	}

	@Test
	public void aFourthEventOfTheDayIsRefused() {
		EventsTest.app = (PkApplication) RuntimeEnvironment.getApplication();
		EventsTest.standAt(45, 30);
		String me = EventsTest.logIn("13910000701", "多发");
		// Three events published the same day use up the daily limit, so the form's fourth is
		// refused with a toast.
		for (int i = 0; i < 3; i++)
			EventsTest.event(me, "场" + i, "约球", "2.0以上", 45, 30, "");
		MainActivity main = EventsTest.openMain();
		fill(main);
		main.findViewById(R.id.lo_initiate).performClick();
		TestSupport.awaitToast("每天最多只能发起3次PK活动");
	}

	@Test
	public void numberIsCappedAndAnIncompleteFormRefused() {
		EventsTest.standAt(55, 30);
		MainActivity main = openForm("13910000401", "空表");
		EditText number = (EditText) main.findViewById(R.id.et_number);
		// Appending one digit at a time passes each through the field's limit, so "1234" stops at
		// "123".
		for (String digit : "1234".split(""))
			number.getText().append(digit); // typed one at a time; at most 3 bytes
		assertEquals("123", number.getText().toString());
		// Every field except the number is empty, so publishing is refused with a toast and starts
		// no activity.
		main.findViewById(R.id.lo_initiate).performClick();
		TestSupport.awaitToast("PK活动信息不完整");
		assertEquals(null, shadowOf(main).peekNextStartedActivity());
	}

	@Test
	public void friendPickerReturnsTheCheckedFriend() {
		String me = user("13910000101", "我"), friend = user("13910000102", "小明");
		api("addFriends/playerid/" + me + "/friendid/" + friend);
		SelectMyFriendsActivity a = openPicker(me, new ArrayList<String>());
		// Row 0 is the only friend; the result carries both his id and his name.
		View row = a.listView.getAdapter().getView(0, null, a.listView);
		a.listView.performItemClick(row, 0, 0);
		a.findViewById(R.id.bt_selected_submit).performClick();

		Intent result = shadowOf(a).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals(Arrays.asList(friend), result.getStringArrayListExtra("selected"));
		assertEquals(Arrays.asList("小明"), result.getStringArrayListExtra("names"));
	}

	@Test
	public void friendsOfALoadedMorePageKeepTheirCheckAndConfirm() {
		String me = user("13910000200", "队长");
		String last = null;
		// Twenty-one friends, with phone suffixes 01 to 21, overflow the first page of 20; only
		// the last friend is pre-checked.
		for (int i = 1; i <= 21; i++) {
			last = user("139100002" + String.format("%02d", i), "球友" + i);
			api("addFriends/playerid/" + me + "/friendid/" + last);
		}
		SelectMyFriendsActivity a = openPicker(me, new ArrayList<String>(Arrays.asList(last)));
		assertEquals(20, a.friends.size());
		HeaderViewListAdapter list = (HeaderViewListAdapter) a.listView.getAdapter();
		// The footer loads the second page, which holds the pre-checked friend.
		list.getView(list.getCount() - 1, null, a.listView).performClick(); // the load-more footer
		await(() -> a.friends.size() == 21);

		// Submitting finishes the picker and returns the friend from the second page, still
		// checked.
		a.findViewById(R.id.bt_selected_submit).performClick();
		assertTrue(a.isFinishing());
		assertEquals(Arrays.asList(last), shadowOf(a).getResultIntent().getStringArrayListExtra("selected"));
	}
}
