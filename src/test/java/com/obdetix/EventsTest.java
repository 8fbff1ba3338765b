/*
 * Exercises the home list of nearby events and the "my events" screen under Robolectric, against a
 * backend started before each test. Each test fixes the device position through system properties,
 * then registers users and creates events with direct backend posts. It then builds MainActivity
 * or MyEventsActivity and waits for the list adapter to reach an expected row count. Row contents
 * come from freshly bound adapter views, and the adapter is unwrapped so that positions skip the
 * pull-refresh header. Actions are driven by clicks, synthetic touch sequences for
 * pull-to-refresh, and by pointing the backend property at an unreachable address for a while.
 */
package com.obdetix;

import static com.obdetix.TestSupport.post;
import static com.obdetix.TestSupport.clickInDialog;
import static com.obdetix.TestSupport.awaitToast;
import static com.obdetix.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.obdetix.util.Md5Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The home list of nearby events (browse, refresh, more, filter, retry, open) and "my events". */
@RunWith(RobolectricTestRunner.class)
public class EventsTest {
	/**
	 * Static because the helpers are static; setUp assigns it again before every test.
	 */
	static PkApplication app;

	@Before
	public void setUp() {
		// The backend must be running before any helper posts to it or any activity is built.
		TestBackend.start();
		app = (PkApplication) RuntimeEnvironment.getApplication();
	}


	/** The device stands at (lng, lat): each test uses its own spot, far from the others' events. */
	static void standAt(double lng, double lat) {
		// System properties are process-wide, so these values stay in place for later tests until
		// another call overwrites them.
		System.setProperty("obdetix.lng", "" + lng);
		System.setProperty("obdetix.lat", "" + lat);
	}

	static String user(String tel, String name) {
		// Every user gets the same password, which logIn relies on when it stores the MD5 of
		// "secret1".
		String id = TestBackend.register(tel, "secret1");
		// The post helper takes alternating key and value arguments after the action name.
		post("updateName", "id", id, "name", name);
		return id;
	}

	static String logIn(String tel, String name) {
		String id = user(tel, name);
		// Stores the id returned by register and the hashed password, so the app can log in again
		// from saved credentials (see the retry tests).
		app.getAccount().setUserId(id);
		app.getAccount().setPassword(Md5Util.md5("secret1"));
		app.getAccount().saveCredentials();
		return id;
	}

	static String inTwoDays() {
		// 2 * 86400000L is 172,800,000 ms, two days ahead. The L suffix keeps the product in long
		// arithmetic. The result is formatted in the default time zone.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 2 * 86400000L));
	}

	/** Creates an event through the backend; returns its id. */
	static String event(String ini, String court, String type, String level, double lng, double lat, String friends) {
		// The fixed fields include num 4, which the first test reads back as the denominator of
		// "1/4".
		String reply = post("createEvent", "iniid", ini, "court", court, "time", inTwoDays(), "timeLength", "2", "fee", "20",
				"level", level, "num", "4", "desc", "来打球", "lng", "" + lng, "lat", "" + lat, "pktype", type,
				"mainshow", "主页显示", "friends", friends);
		// The reply is the assertion message, so a failure shows what the server answered.
		assertTrue(reply, reply.startsWith("Success@"));
		// Drops the 8-character "Success@" prefix, leaving only the new event id.
		return reply.substring(8);
	}

	/** The position of event id among the list's rows. */
	static int position(ListView list, String id) {
		int p = 0;
		// Scans from position 0 with no end check, so the id must be among the rows.
		while (!id.equals(((com.obdetix.model.Event) rows(list).getItem(p)).getEventId()))
			p++;
		return p;
	}

	static MainActivity openMain() {
		// setup() runs the activity through create, start and resume. Idling then runs the
		// main-looper tasks queued by those steps, so the first load can begin.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	static ListView homeList(MainActivity main) {
		return (ListView) main.findViewById(R.id.main_pullRefreshLayout_listview);
	}

	/** The list's own adapter (without the pull-refresh header and the footer), or null. */
	static ListAdapter rows(ListView list) {
		ListAdapter a = list.getAdapter();
		// ListView wraps its adapter once headers or footers are added. Unwrapping gives positions
		// that count event rows only.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	static void awaitRows(ListView list, int n) {
		// The null check comes first because the adapter may not be set yet while the first load
		// is running.
		await(() -> rows(list) != null && rows(list).getCount() == n);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String rowText(ListView list, int position, int id) {
		// A null convertView makes the adapter inflate and bind a new row, so the text is what the
		// adapter produces for that position.
		return text(rows(list).getView(position, null, list), id);
	}

	/** Clicks the list's load-more footer. */
	static void loadMore(ListView list) {
		// Uses the wrapping adapter, whose last position is the footer; rows() would not include
		// it.
		ListAdapter all = list.getAdapter();
		all.getView(all.getCount() - 1, null, list).performClick();
	}




	static MotionEvent touch(int action, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both the current uptime, x is fixed at 10, and the meta
		// state is 0.
		return MotionEvent.obtain(now, now, action, 10, y, 0);
	}

	@Test
	public void homeListsTheEventsNearbyWithDistanceAndInitiator() {
		standAt(100, 30);
		String me = logIn("13900001001", "张三");
		// 0.001° of longitude at 30° latitude is roughly 96 m, which the row shows as "100m". The
		// event a whole degree away must stay out of the nearby list.
		event(me, "近处球场", "约球", "2.0以上", 100.001, 30, "");
		event(me, "远处球场", "约球", "2.0以上", 101, 30, "");
		MainActivity main = openMain();
		ListView list = homeList(main);
		awaitRows(list, 1);

		// Child 0 of the flipper is the list page; the offline test expects child 1 instead.
		assertEquals(0, ((ViewFlipper) main.findViewById(R.id.fragment_home_viewflipper)).getDisplayedChild());
		assertEquals("近处球场", rowText(list, 0, R.id.events_list_item_place));
		assertEquals("100m", rowText(list, 0, R.id.events_list_item_distance));
		assertEquals("张三", rowText(list, 0, R.id.events_list_item_userName));
		assertEquals("1/4", rowText(list, 0, R.id.events_list_item_person_take));
	}

	@Test
	public void pullingTheListDownLoadsEventsMadeSince() {
		standAt(95, 30);
		String me = logIn("13900001002", "李四");
		event(me, "一号场", "约球", "2.0以上", 95, 30, "");
		MainActivity main = openMain();
		ListView list = homeList(main);
		awaitRows(list, 1);

		// Created after the first load, so only a refresh can bring it in.
		event(me, "二号场", "约球", "2.0以上", 95, 30, "");
		// Down near the top, a move 595 px lower, and an up at the same point: a drag far enough
		// to release into a refresh.
		list.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 5));
		list.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 600));
		list.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 600));
		awaitRows(list, 2);
	}

	@Test
	public void pullingBeforeTheFirstFixAsksForTheListOffTheMainThread() {
		standAt(65, 30);
		String me = logIn("13900001010", "钱一");
		event(me, "等定位场", "约球", "2.0以上", 65, 30, "");
		System.setProperty("obdetix.locType", "62"); // no usable fix yet
		MainActivity main = openMain();
		// Cleared once the activity exists, so only the start-up fix is unusable and later tests
		// don't inherit the setting.
		System.clearProperty("obdetix.locType");
		ListView list = homeList(main);
		synchronized (TestBackend.server()) { // its lock holds the reply back, as a slow server would
			list.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 5));
			list.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 600));
			list.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 600));
			await(app::hasLocation); // the fix comes on the main thread, which must not wait for the reply
		}
		// Once the lock is released, the held reply goes through and the list fills.
		awaitRows(list, 1);
	}

	@Test
	public void loadMoreAppendsPagesUntilTheEnd() {
		standAt(90, 30);
		String me = logIn("13900001003", "王五");
		for (int i = 0; i < 7; i++) // at most 3 a day for one initiator
			event(i < 3 ? me : user("1390000110" + i, "球友" + i), "场" + i, "约球", "2.0以上", 90, 30, "");
		MainActivity main = openMain();
		ListView list = homeList(main);
		// The first page holds five rows; the second load-more brings the remaining two.
		awaitRows(list, 5);

		loadMore(list);
		awaitRows(list, 7);
		loadMore(list);
		// A third page comes back empty, so a toast appears and the count stays at seven.
		awaitToast("没有更多PK活动了");
		assertEquals(7, rows(list).getCount());
	}

	@Test
	public void loadMoreWithTheServerUnreachableSaysSo() {
		standAt(90, 35);
		String me = logIn("13900001009", "冯一");
		for (int i = 0; i < 6; i++)
			event(i < 3 ? me : user("1390000111" + i, "球友" + i), "场" + i, "约球", "2.0以上", 90, 35, "");
		MainActivity main = openMain();
		ListView list = homeList(main);
		awaitRows(list, 5);

		// start() returns the backend base address, which is kept so the finally block can restore
		// it for later tests.
		String backend = TestBackend.start();
		System.setProperty("obdetix.backend", "http://127.0.0.1:1"); // nothing listens there
		try {
			loadMore(list);
			awaitToast("无法连接网络");
		} finally {
			System.setProperty("obdetix.backend", backend);
		}
		// The failed load leaves the five existing rows untouched.
		assertEquals(5, rows(list).getCount());
	}

	@Test
	public void filterKeepsOnlyTheChosenTypeAndLevel() {
		standAt(85, 30);
		String me = logIn("13900001004", "赵六");
		// The three events differ in type and level. Choosing the match type and level button 3
		// should leave only the one that matches both.
		event(me, "比赛场", "比赛", "3.0以上", 85, 30, "");
		event(me, "约球场", "约球", "3.0以上", 85, 30, "");
		event(me, "菜鸟比赛场", "比赛", "菜鸟飞飞", 85, 30, "");
		MainActivity main = openMain();
		ListView list = homeList(main);
		awaitRows(list, 3);

		main.findViewById(R.id.lo_filter).performClick();
		Dialog filter = ShadowDialog.getLatestDialog();
		assertTrue(filter.isShowing());
		filter.findViewById(R.id.filtertype_bt_match).performClick();
		filter.findViewById(R.id.filterlevel_bt_3).performClick();
		clickInDialog("确定");
		awaitRows(list, 1);
		assertEquals("比赛场", rowText(list, 0, R.id.events_list_item_place));
	}

	@Test
	public void offlinePageRetriesTheLoginAndThenLists() {
		standAt(80, 30);
		String me = logIn("13900001005", "孙七");
		event(me, "重试场", "约球", "2.0以上", 80, 30, "");
		// With the account not authenticated, the home fragment opens on its offline page.
		app.getAccount().setNotAuth();
		MainActivity main = openMain();
		ViewFlipper flipper = (ViewFlipper) main.findViewById(R.id.fragment_home_viewflipper);
		assertEquals(1, flipper.getDisplayedChild());

		// Retry logs in with the saved credentials, loads the list and flips back to child 0.
		main.findViewById(R.id.fragment_home_retryBtn).performClick();
		ListView list = homeList(main);
		awaitRows(list, 1);
		assertEquals(0, flipper.getDisplayedChild());
	}

	@Test
	public void retryWithARefusedPasswordOpensTheLoginPage() {
		standAt(80, 35);
		logIn("13900001006", "周八");
		// The saved password no longer matches the registered one, so the retry login is refused.
		app.getAccount().setPassword("wrong");
		app.getAccount().setNotAuth();
		MainActivity main = openMain();
		main.findViewById(R.id.fragment_home_retryBtn).performClick();
		await(() -> shadowOf(main).peekNextStartedActivity() != null);
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void rowOpensTheEventAndAvatarTheInitiator() {
		standAt(75, 30);
		String me = logIn("13900001007", "吴九");
		String id = event(me, "详情场", "约球", "2.0以上", 75, 30, "");
		MainActivity main = openMain();
		ListView list = homeList(main);
		awaitRows(list, 1);

		View row = rows(list).getView(0, null, list);
		list.performItemClick(row, 1, 0); // position 0 is the pull-refresh header
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(EventDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(id, open.getStringExtra("eventid"));
		assertEquals("main", open.getStringExtra("from"));
		assertEquals("1", open.getStringExtra("dayleft"));
		// pos carries the adapter position 0, not the list position 1 that was clicked.
		assertEquals(0, open.getIntExtra("pos", -1));

		row.findViewById(R.id.events_list_item_userface).performClick();
		Intent profile = shadowOf(main).getNextStartedActivity();
		assertEquals(ShowUserInfoActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(me, profile.getStringExtra("profileid"));
	}

	@Test
	public void myEventsFromTheProfileClearRemindersAndPage() {
		standAt(70, 30);
		String me = logIn("13900001008", "郑十");
		String mine = event(me, "我的场", "约球", "2.0以上", 70, 30, "");
		String friend = user("13900001108", "队友");
		post("addPlayer", "eventId", mine, "playerId", friend); // leaves me a "player" reminder
		String ini = null;
		for (int i = 0; i < 10; i++) { // invited to 10 more (3 a day per initiator): 11 in all, two pages
			// A new initiator at i = 0, 3, 6 and 9 gives four initiators with 3, 3, 3 and 1
			// events. That keeps each one within three a day.
			if (i % 3 == 0)
				ini = user("1390000121" + i, "发起" + i);
			// Passing me as friends invites me, so each event counts among my events.
			event(ini, "邀请场" + i, "约球", "2.0以上", 70, 30, me);
		}
		MainActivity main = openMain();
		View remind = main.findViewById(R.id.fragment_profile_remind);
		// The marker appears once the profile fragment has loaded the reminders into app.tasks.
		await(() -> remind.getVisibility() == View.VISIBLE);
		// a device copies the extras in startActivity, before the click clears the list; Robolectric shares it
		ArrayList<String> reminders = new ArrayList<String>(app.tasks);

		main.findViewById(R.id.fragment_profile_events_layout).performClick();
		// Attaches the copy taken before the click, in place of the list the click clears.
		Intent intent = shadowOf(main).getNextStartedActivity().putStringArrayListExtra("remind", reminders);
		assertEquals(MyEventsActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(me, intent.getStringExtra("id"));
		// Opening my events clears the reminders on the server; waits until it reports an empty
		// list.
		await(() -> "[]".equals(post("playerReminds", "playerid", me)));

		MyEventsActivity events = Robolectric.buildActivity(MyEventsActivity.class, intent).setup().get();
		ListView list = (ListView) events.findViewById(R.id.lv_my_events_list);
		// Ten of the eleven events fill the first page; load-more fetches the eleventh.
		awaitRows(list, 10);
		loadMore(list);
		awaitRows(list, 11);
		View marked = rows(list).getView(position(list, mine), null, list);
		assertEquals(View.VISIBLE, marked.findViewById(R.id.iv_events_remind).getVisibility());
		// The red member icon marks the addPlayer reminder on my own event.
		assertEquals(R.drawable.icon_member_red, shadowOf(marked.findViewById(R.id.memeber_notice).getBackground()).getCreatedFromResId());
		rows(list).getView(0, null, list).performClick();
		Intent open = shadowOf(events).getNextStartedActivity();
		assertEquals(EventDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("myevents", open.getStringExtra("from"));
	}

	@Test
	public void myEventsMarkEachEventsOwnRemindersAndCountDownWholeHours() {
		// user() rather than logIn: MyEventsActivity takes the id from its intent.
		String me = user("13900001020", "褚一");
		// 51 hours is 2 days and 3 hours. The extra 30 s keeps the remaining time above that whole
		// hour while the test runs, so the minutes read 0.
		String later = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 51 * 3600000L + 30000));
		// Posted directly because event() always sets the start time two days ahead.
		String reply = post("createEvent", "iniid", me, "court", "整点场", "time", later, "timeLength", "2", "fee", "20",
				"level", "2.0以上", "num", "4", "desc", "来打球", "lng", "65", "lat", "35", "pktype", "约球", "mainshow", "主页显示", "friends", "");
		String whole = reply.substring(8), photo = event(me, "照片场", "约球", "2.0以上", 65, 35, ""), comment = event(me, "评论场", "约球", "2.0以上", 65, 35, "");
		// Entries are an event id, optionally followed by "#$" and a kind. Only the "#$comment"
		// entry should turn its row's comment icon red; the bare id leaves the icon plain.
		ArrayList<String> remind = new ArrayList<String>(java.util.Arrays.asList(photo + "#$photo", whole, comment + "#$comment"));
		Intent intent = new Intent(app, MyEventsActivity.class).putExtra("id", me).putStringArrayListExtra("remind", remind);
		MyEventsActivity events = Robolectric.buildActivity(MyEventsActivity.class, intent).setup().get();
		ListView list = (ListView) events.findViewById(R.id.lv_my_events_list);
		awaitRows(list, 3);

		View row = rows(list).getView(position(list, whole), null, list);
		assertEquals("2天3时0分", text(row, R.id.events_list_item_time_end));
		assertEquals(R.drawable.icon_comment, shadowOf(row.findViewById(R.id.comment_notice).getBackground()).getCreatedFromResId());
		rows(list).getView(position(list, photo), null, list).performClick(); // drops the photo event's entry
		row = rows(list).getView(position(list, comment), null, list);
		// The comment event stays marked after the photo row was clicked, so a click drops only
		// that row's own entry.
		assertEquals(R.drawable.icon_comment_red, shadowOf(row.findViewById(R.id.comment_notice).getBackground()).getCreatedFromResId());
	}
}
