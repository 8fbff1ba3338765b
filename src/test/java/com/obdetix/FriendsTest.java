/*
 * Exercises player pages, the friends list, the call dialog and friend search against the test
 * backend, borrowing login, open, text and drag helpers from ProfileTest. setUp gives
 * ProfileTest's static app field this test's application, so it must run before any of those
 * helpers. Accounts are registered and linked with addFriends posts. Screens are then opened from
 * the intent each previous screen tried to start. List checks read MyFriendsActivity's adapter,
 * listView, friendList and skip fields directly.
 */
package com.obdetix;

import static com.obdetix.ProfileTest.awaitText;
import static com.obdetix.TestSupport.awaitToast;
import static com.obdetix.TestSupport.clickInDialog;
import static com.obdetix.TestSupport.latestDialog;
import static com.obdetix.ProfileTest.logIn;
import static com.obdetix.TestSupport.nextStarted;
import static com.obdetix.ProfileTest.open;
import static com.obdetix.TestSupport.post;
import static com.obdetix.ProfileTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.RadioButton;

import com.obdetix.util.Md5Util;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Other players and friends, with accounts made for the run on the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {
	private PkApplication app;

	@Before
	public void setUp() {
		TestBackend.start();
		app = (PkApplication) RuntimeEnvironment.getApplication();
		// The borrowed ProfileTest helpers read this static field.
		ProfileTest.app = app;
	}

	private ShowUserInfoActivity playerPage(String id) {
		// An explicit intent carrying profileid, the same extra the events list sends when an
		// avatar is tapped.
		return open(ShowUserInfoActivity.class, new Intent(app, ShowUserInfoActivity.class).putExtra("profileid", id));
	}

	private MyFriendsActivity myFriends(String name) {
		MainActivity main = ProfileTest.profilePage(name);
		main.findViewById(R.id.fragment_profile_pkfriends).performClick();
		MyFriendsActivity friends = open(MyFriendsActivity.class, nextStarted(main));
		// The adapter is set only after the first load, so callers wait before reading it.
		TestSupport.await(() -> friends.adapter != null);
		return friends;
	}

	@Test
	public void playerPageShowsTheirDetailsAndOpensTheirEvents() {
		logIn("13906610001");
		// register returns the new user's id, which the page is opened with.
		String other = TestBackend.register("13906610002", "secret2");
		post("updateName", "id", other, "name", "对手");
		post("updateSex", "id", other, "sex", "男");
		post("updateLevel", "id", other, "level", "4.0");

		ShowUserInfoActivity page = playerPage(other);
		awaitText(page, R.id.user_detail_name, "对手");
		assertEquals("男", text(page, R.id.user_detail_gender));
		assertEquals("4.0", text(page, R.id.user_detail_level));
		// The counts arrive separately from the name, so they are awaited on their own.
		awaitText(page, R.id.tv_event_total, "0");
		assertEquals("0", text(page, R.id.tv_event_ini));

		page.findViewById(R.id.lo_theEvents).performClick();
		Intent events = nextStarted(page);
		assertEquals(MyEventsActivity.class.getName(), events.getComponent().getClassName());
		assertEquals(other, events.getStringExtra("id"));
		assertEquals("showprofile", events.getStringExtra("fromWhere"));
		page.findViewById(R.id.lo_back).performClick();
		assertTrue(page.isFinishing());
	}

	@Test
	public void reportingAPlayerIsConfirmed() {
		logIn("13906610003");
		String other = TestBackend.register("13906610004", "secret4");
		post("updateName", "id", other, "name", "广告号");
		ShowUserInfoActivity page = playerPage(other);
		awaitText(page, R.id.user_detail_name, "广告号");
		page.findViewById(R.id.tv_profile_report).performClick();
		((RadioButton) latestDialog().findViewById(R.id.report_dialog_ad)).setChecked(true);
		clickInDialog("确定");
		awaitToast("举报成功，PK因为你而变得更好！");
	}

	@Test
	public void myFriendsAreListedTwentyAtATimeAndOpenTheirPage() {
		String me = logIn("13906620000");
		post("updateName", "id", me, "name", "我");
		String first = null;
		for (int i = 1; i <= 21; i++) {
			// %02d pads i, so i = 1 gives 13906620001 and i = 21 gives 13906620021.
			String f = TestBackend.register(String.format("139066200%02d", i), "secret1");
			post("updateName", "id", f, "name", "球友" + i);
			post("addFriends", "playerid", me, "friendid", f);
			if (first == null)
				first = f;
		}
		MyFriendsActivity friends = myFriends("我");
		// The first page holds 20 of the 21 friends.
		assertEquals(20, friends.adapter.getCount());
		ListAdapter rows = friends.listView.getAdapter();
		// One header, the pull-refresh one, so list positions are one higher than positions in
		// friends.adapter.
		assertEquals(1, friends.listView.getHeaderViewsCount());
		// The last position of the wrapping adapter is the load-more footer.
		View footer = rows.getView(rows.getCount() - 1, null, friends.listView);
		footer.performClick();
		TestSupport.await(() -> friends.adapter.getCount() == 21);
		// Row 20 is the 21st friend, whose name row is shown with a " - " suffix.
		assertEquals("球友21 - ", ((android.widget.TextView) friends.adapter.getView(20, null, friends.listView)
				.findViewById(R.id.user_detail_name)).getText().toString());

		// List position 1 is the first row after the header, and it must open the friend added
		// first.
		friends.listView.performItemClick(null, 1, 0);
		Intent page = nextStarted(friends);
		assertEquals(ShowUserInfoActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(first, page.getStringExtra("profileid"));

		// A second click on the same footer finds no third page.
		footer.performClick();
		awaitToast("没有更多好友了");
	}

	@Test
	public void pullingMyFriendsDownStartsOverFromTheFirstPage() {
		String me = logIn("13906680001");
		MyFriendsActivity friends = myFriends("");
		assertEquals(0, friends.adapter.getCount());
		String f = TestBackend.register("13906680002", "secret2");
		post("addFriends", "playerid", me, "friendid", f);

		// A drag from y = 10 down to y = 400 with steps 10 ms apart, enough to release into a
		// refresh.
		long t = SystemClock.uptimeMillis();
		friends.listView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		friends.listView.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, 400, 0));
		friends.listView.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 50, 400, 0));
		TestSupport.await(() -> friends.adapter.getCount() == 1);
		assertEquals(f, friends.friendList.get(0).getUserId());
		// After the refresh, skip reads 20: one page's worth, although only one row came back.
		assertEquals(20, friends.skip);
	}

	@Test
	public void aPullDrawnBackAboveWhereItStartedLeavesTheHeaderHidden() {
		logIn("13906700001");
		MyFriendsActivity friends = myFriends("");
		View header = friends.listView.getAdapter().getView(0, null, friends.listView);
		ProfileTest.drag(friends.listView, 0, 400, 0, -10); // past the release point, then back above the start
		shadowOf(Looper.getMainLooper()).idle();
		// A negative top padding keeps the header out of view. The message shows the actual
		// padding if the check fails.
		assertTrue("" + header.getPaddingTop(), header.getPaddingTop() < 0);
	}

	@Test
	public void tappingTheNoDataRowOfAnEmptyListDoesNothing() {
		logIn("13906690001");
		MyFriendsActivity friends = myFriends("");
		ProfileTest.tap(TestSupport.withText(friends.listView, "暂无数据"));
		// Idling a full second gives any delayed start time to be queued before the check.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNull(shadowOf(friends).peekNextStartedActivity());
	}

	@Test
	public void theCallIconDialsOrTextsTheFriend() {
		String me = logIn("13906630001");
		String f = TestBackend.register("13906630002", "secret2");
		post("updateName", "id", f, "name", "老王");
		post("addFriends", "playerid", me, "friendid", f);
		MyFriendsActivity friends = myFriends("");
		View row = friends.adapter.getView(0, null, friends.listView);

		row.findViewById(R.id.user_detail_call).performClick();
		assertEquals("给老王打电话", ((android.widget.TextView) latestDialog().findViewById(R.id.bt_call)).getText().toString());
		latestDialog().findViewById(R.id.bt_call).performClick();
		Intent call = nextStarted(friends);
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		// Dials the friend's registered phone number.
		assertEquals("tel:13906630002", call.getDataString());

		row.findViewById(R.id.user_detail_call).performClick();
		latestDialog().findViewById(R.id.bt_sms).performClick();
		Intent sms = nextStarted(friends);
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:13906630002", sms.getDataString());
	}

	private void search(SearchFriendsActivity s, String tel) {
		((EditText) s.findViewById(R.id.et_friends_search)).setText(tel);
		s.findViewById(R.id.bt_friends_search).performClick();
	}

	@Test
	public void searchAddsAFriendInvitesAStrangerAndKnowsAnAddedOne() {
		String me = logIn("13906640001");
		post("updateName", "id", me, "name", "找人的");
		TestBackend.register("13906640002", "secret2");
		// A user's id is the MD5 of the phone number, so the account can be addressed without
		// keeping register's return value.
		post("updateName", "id", Md5Util.md5("13906640002"), "name", "新朋友");

		MyFriendsActivity friends = myFriends("找人的");
		assertEquals(0, friends.adapter.getCount());
		friends.findViewById(R.id.bt_search_friends).performClick();
		SearchFriendsActivity s = open(SearchFriendsActivity.class, nextStarted(friends));

		search(s, "1390664");
		// Seven digits are rejected at once, so the toast is checked without waiting.
		assertEquals("请输入正确的11位电话号码", ShadowToast.getTextOfLatestToast());

		search(s, "13906649999");
		// An unregistered number offers an invite, which opens an SMS to that number.
		awaitText(s, R.id.bt_friends_search_action, "邀请");
		s.findViewById(R.id.bt_friends_search_action).performClick();
		Intent invite = nextStarted(s);
		assertEquals("smsto:13906649999", invite.getDataString());

		search(s, "13906640002");
		awaitText(s, R.id.bt_friends_search_action, "添加");
		assertEquals("检索到你好友的PK账号：新朋友", text(s, R.id.tv_friends_search_message));
		s.findViewById(R.id.bt_friends_search_action).performClick();
		awaitToast("好友添加成功！");

		search(s, "13906640002");
		awaitText(s, R.id.bt_friends_search_action, "已添加");
		// Once the friend is added, the action button is no longer clickable.
		assertFalse(s.findViewById(R.id.bt_friends_search_action).isClickable());

		// A fresh MyFriendsActivity reloads from the backend and must now list the new friend.
		MyFriendsActivity again = myFriends("找人的");
		assertEquals(1, again.adapter.getCount());
		assertEquals(Md5Util.md5("13906640002"), again.friendList.get(0).getUserId());
	}
}
