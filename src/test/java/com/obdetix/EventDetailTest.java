/*
 * Drives the real EventDetailActivity under Robolectric against TestBackend, covering the
 * initiator, an invited player and an outsider. Each test registers users, creates an event with
 * post(), and picks the viewing user with as(). It then calls open(), which builds the activity
 * and waits for the first load. After a click, loaded() waits for the activity's event field to
 * hold a new Event object and for the loading dialog to close. The application's account is shared
 * by all of these, so as() must run before open() for the buttons to match that user.
 */
package com.obdetix;

import static com.obdetix.TestSupport.post;
import static com.obdetix.TestSupport.clickInDialog;
import static com.obdetix.TestSupport.latestDialog;
import static com.obdetix.TestSupport.nextStarted;
import static com.obdetix.TestSupport.awaitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.obdetix.model.Event;
import com.obdetix.util.LoginStatus;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Event detail jobs through the real EventDetailActivity against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class EventDetailTest {
	/**
	 * Runs before every test so that register(), post() and the activity's own requests all have a
	 * server to reach.
	 */
	@Before
	public void setUp() {
		TestBackend.start();
	}

	static PkApplication app() {
		return (PkApplication) RuntimeEnvironment.getApplication();
	}


	/** An event two days ahead with num places, made by ini with the given friends ("a#b"). */
	static String createEvent(String ini, String num, String friends) {
		// Two days ahead keeps the event in the future, whatever time of day the test runs.
		String time = LocalDateTime.now().plusDays(2).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
		String reply = post("createEvent", "iniid", ini, "court", "测试球场", "time", time, "timeLength", "2", "fee", "20",
				"level", "3.0", "num", num, "desc", "老地方见", "lng", "116.3", "lat", "39.9", "pktype", "约球",
				"mainshow", "主页显示", "friends", friends);
		// The reply carries the new id after a "Success@" prefix; substring(8) drops exactly those
		// eight characters, so "Success@abc" yields "abc".
		assertTrue(reply, reply.startsWith("Success@"));
		return reply.substring(8);
	}

	/**
	 * Mutates the one shared account, so it affects only activities opened afterwards.
	 */
	static void as(String id) {
		app().getAccount().setUserId(id);
		app().getAccount().status = LoginStatus.LOGINED;
	}

	/**
	 * setup() drives the activity through create, start and resume; loaded(d, null) then accepts
	 * any first non-null Event.
	 */
	static EventDetailActivity open(String eventId) {
		Intent start = new Intent(app(), EventDetailActivity.class).putExtra("eventid", eventId);
		EventDetailActivity d = Robolectric.buildActivity(EventDetailActivity.class, start).setup().get();
		loaded(d, null);
		return d;
	}

	/** Waits until the detail is (re)loaded after before and the loading dialog is gone. */
	static void loaded(EventDetailActivity d, Event before) {
		// Compares by reference, so a reload counts only if the activity replaced its Event
		// object, even when the content is unchanged; the dialog check keeps assertions from
		// racing the view binding.
		TestSupport.await(() -> d.event != null && d.event != before && !d.loadingDialog.isShowing());
	}

	static void click(EventDetailActivity d, int id) {
		d.findViewById(id).performClick();
		// Idling the main looper runs the handlers and dialogs the click posted before the caller
		// asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(EventDetailActivity d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	@Test
	public void loadShowsTheEventWithButtonsForInitiatorPlayerAndOther() {
		// a initiates, b is invited as a friend, and c has nothing to do with the event.
		String a = TestBackend.register("13900000101", "pw0101");
		String b = TestBackend.register("13900000102", "pw0102");
		String c = TestBackend.register("13900000103", "pw0103");
		String id = createEvent(a, "4", b);
		as(a);
		EventDetailActivity d = open(id);
		assertEquals("测试球场", text(d, R.id.tv_event_court));
		assertEquals("20", text(d, R.id.tv_event_fee));
		// This view holds the joined count: initiator a plus friend b gives "2", out of the 4
		// places.
		assertEquals("2", text(d, R.id.tv_event_posleft));
		assertEquals("4", text(d, R.id.tv_event_postotal));
		// Flipper children, as these tests use them: 0 for the initiator, 1 for a joined player, 2
		// for anyone else, 3 once the event is cancelled.
		assertEquals(0, d.buttonsFlipper.getDisplayedChild());
		assertEquals(2, d.headsScrollLayout.getChildCount());
		// Comments and photos load separately after the detail, so their flippers are awaited
		// instead of asserted at once.
		TestSupport.await(() -> d.commentsFlipper.getDisplayedChild() == 1 && d.photosFlipper.getDisplayedChild() == 1);

		as(b);
		EventDetailActivity player = open(id);
		assertEquals(1, player.buttonsFlipper.getDisplayedChild());
		assertEquals(View.VISIBLE, player.callView.getVisibility());
		assertEquals(View.VISIBLE, player.uploadPhotoButton.getVisibility());

		as(c);
		EventDetailActivity other = open(id);
		assertEquals(2, other.buttonsFlipper.getDisplayedChild());
		assertEquals(View.GONE, other.uploadPhotoButton.getVisibility());

		// The change is made on the backend only; it can appear on screen only through the refresh
		// reload.
		post("updateEventDesc", "eventId", id, "desc", "改到三号场");
		Event before = other.event;
		click(other, R.id.lo_refresh);
		loaded(other, before);
		assertEquals("改到三号场", text(other, R.id.tv_event_desc));
	}

	@Test
	public void joinAndQuitReloadTheCountAndAFullEventSaysSo() {
		String a = TestBackend.register("13900000201", "pw0201");
		String c = TestBackend.register("13900000203", "pw0203");
		// A two-place event with no friends starts with just the initiator, so the joined count
		// goes 1, then 2 after c joins, then 1 again after c quits.
		String id = createEvent(a, "2", "");
		as(c);
		EventDetailActivity d = open(id);
		Event before = d.event;
		click(d, R.id.bt_join);
		loaded(d, before);
		assertEquals("2", text(d, R.id.tv_event_posleft));
		assertEquals(1, d.buttonsFlipper.getDisplayedChild());

		before = d.event;
		click(d, R.id.bt_exit);
		loaded(d, before);
		assertEquals("1", text(d, R.id.tv_event_posleft));
		assertEquals(2, d.buttonsFlipper.getDisplayedChild());

		// A one-place event is already full with its initiator, so joining is refused with a toast
		// and the count stays at 1.
		EventDetailActivity full = open(createEvent(a, "1", ""));
		click(full, R.id.bt_join);
		awaitToast("参与人数已满");
		assertEquals("1", text(full, R.id.tv_event_posleft));

		// As a guest, the same join button opens LoginActivity instead of calling the backend.
		app().getAccount().status = LoginStatus.GUEST;
		click(full, R.id.bt_join);
		assertEquals(LoginActivity.class.getName(), nextStarted(full).getComponent().getClassName());
	}

	@Test
	public void commentThroughTheDialogThenLoadTheNextPage() {
		String a = TestBackend.register("13900000301", "pw0301");
		String b = TestBackend.register("13900000302", "pw0302");
		String id = createEvent(a, "4", b);
		// Fifteen comments beforehand plus the one typed in the dialog make 16 in the label, while
		// the first page holds 15, newest first.
		for (int i = 0; i < 15; i++)
			post("addComment", "eventId", id, "playerId", a, "content", "第" + i + "条");
		as(b);
		EventDetailActivity d = open(id);
		TestSupport.await(() -> d.commentAdapter != null);

		click(d, R.id.bt_comments);
		((EditText) latestDialog().findViewById(R.id.comments_editText)).setText("好球");
		Event before = d.event;
		clickInDialog("确定");
		loaded(d, before);
		TestSupport.await(() -> "16评论".equals(text(d, R.id.tv_event_comments_lable)));
		assertEquals(15, d.commentAdapter.getCount());
		assertEquals("好球", ((com.obdetix.model.Comment) d.commentAdapter.getItem(0)).getContent());

		ListAdapter list = d.commentsListView.getAdapter();
		// The last adapter row is the load-more footer; the first click brings the oldest comment
		// to index 15, and the second finds nothing and toasts.
		list.getView(list.getCount() - 1, null, d.commentsListView).performClick();
		TestSupport.await(() -> d.commentAdapter.getCount() == 16);
		assertEquals("第0条", ((com.obdetix.model.Comment) d.commentAdapter.getItem(15)).getContent());
		list.getView(list.getCount() - 1, null, d.commentsListView).performClick();
		awaitToast("没有更多PK评论了");
	}

	@Test
	public void aMissingEventSaysItWasDeletedAndAReplyThatIsNoEventSaysSo() {
		// An id the backend does not know ends in a toast, and the loading dialog must still be
		// dismissed.
		Intent start = new Intent(app(), EventDetailActivity.class).putExtra("eventid", "no-such-event");
		EventDetailActivity d = Robolectric.buildActivity(EventDetailActivity.class, start).setup().get();
		awaitToast("该活动已经被删除");
		assertFalse(d.loadingDialog.isShowing());

		// start() returns the backend's base address, which the finally block puts back so that
		// later tests reach the real backend.
		String backend = TestBackend.start();
		System.setProperty("obdetix.backend", backend + "/elsewhere"); // a web server, but its pages are no event
		try {
			EventDetailActivity other = Robolectric.buildActivity(EventDetailActivity.class, start).setup().get();
			awaitToast("获取参与者信息异常");
			assertFalse(other.loadingDialog.isShowing());
		} finally {
			System.setProperty("obdetix.backend", backend);
		}
	}

	@Test
	public void initiatorCancelsWithAReason() {
		String a = TestBackend.register("13900000401", "pw0401");
		as(a);
		EventDetailActivity d = open(createEvent(a, "4", ""));
		// Confirming with an empty reason is refused with a toast, so the dialog is opened again
		// for the second attempt.
		click(d, R.id.bt_delete);
		clickInDialog("确定");
		awaitToast("必须说明取消原因");

		click(d, R.id.bt_delete);
		((EditText) latestDialog().findViewById(R.id.cancel_event_editText)).setText("下雨");
		Event before = d.event;
		clickInDialog("确定");
		loaded(d, before);
		// A cancelled event carries cancel "1" and switches the buttons to flipper child 3.
		assertEquals("1", d.event.getCancel());
		assertEquals(3, d.buttonsFlipper.getDisplayedChild());
	}

	@Test
	public void initiatorEditsTheNoticeWithinFiftyBytes() {
		String a = TestBackend.register("13900000501", "pw0501");
		as(a);
		EventDetailActivity d = open(createEvent(a, "4", ""));
		click(d, R.id.bt_manage);
		EditText input = (EditText) latestDialog().findViewById(R.id.eventdesc_editText);
		// Thirty appends of a wide character leave 25, because the field stops at 50 bytes and
		// each of these counts as two: 25 × 2 = 50.
		for (int i = 0; i < 30; i++)
			input.append("网");
		assertEquals(25, input.getText().length());
		Event before = d.event;
		clickInDialog("确定");
		loaded(d, before);
		assertEquals("网".repeat(25), text(d, R.id.tv_event_desc));
	}

	@Test
	public void initiatorRemovesAPlayerButNotHimself() {
		String a = TestBackend.register("13900000601", "pw0601");
		String b = TestBackend.register("13900000602", "pw0602");
		as(a);
		EventDetailActivity d = open(createEvent(a, "4", b));
		// Long-clicking head 0, the initiator himself, must open no new dialog, so the latest
		// dialog stays the same object.
		Dialog shown = ShadowDialog.getLatestDialog();
		d.headsScrollLayout.getChildAt(0).performLongClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(shown, ShadowDialog.getLatestDialog());

		// Head 1 is friend b; confirming removes him, so the count and the heads both drop to 1.
		d.headsScrollLayout.getChildAt(1).performLongClick();
		shadowOf(Looper.getMainLooper()).idle();
		Event before = d.event;
		clickInDialog("确定");
		loaded(d, before);
		assertEquals("1", text(d, R.id.tv_event_posleft));
		assertEquals(1, d.headsScrollLayout.getChildCount());
	}

	@Test
	public void playerCallsOrTextsTheInitiator() {
		String a = TestBackend.register("13900000701", "pw0701");
		String b = TestBackend.register("13900000702", "pw0702");
		as(b);
		EventDetailActivity d = open(createEvent(a, "4", b));
		// Viewed as joined player b, the call dialog dials and texts the phone number a registered
		// with.
		click(d, R.id.lv_call);
		latestDialog().findViewById(R.id.bt_call).performClick();
		Intent dial = nextStarted(d);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13900000701", dial.getDataString());
		latestDialog().findViewById(R.id.bt_sms).performClick();
		Intent sms = nextStarted(d);
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:13900000701", sms.getDataString());
	}

	@Test
	public void headsOpenTheInitiatorsAndAPlayersProfile() {
		String a = TestBackend.register("13900000801", "pw0801");
		String b = TestBackend.register("13900000802", "pw0802");
		// The viewer is a third user, so both profiles opened belong to someone else.
		as(TestBackend.register("13900000803", "pw0803"));
		EventDetailActivity d = open(createEvent(a, "4", b));
		click(d, R.id.lv_event_head);
		Intent profile = nextStarted(d);
		assertEquals(ShowUserInfoActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(a, profile.getStringExtra("profileid"));
		// Head child 1 is friend b, after the initiator at child 0.
		d.headsScrollLayout.getChildAt(1).performClick();
		assertEquals(b, nextStarted(d).getStringExtra("profileid"));
	}
}
