/*
 * Covers the splash screen's automatic login, guest mode, the main pager's tabs, the navbar
 * reminder dot and the new-version marker. Tests set the account state directly (saved
 * credentials, guest, online, not authenticated) and then build an activity. Where a screen moves
 * on after a delay, the main looper is advanced in steps until the activity asks to start the next
 * screen. Backend behaviour is varied by registering users, posting forms through HttpHelper,
 * setting the server's version field, or pointing the backend property at an unreachable port and
 * restoring it afterwards.
 */
package com.obdetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.obdetix.util.ApiUrls;
import com.obdetix.util.HttpHelper;
import com.obdetix.util.LoginStatus;
import com.obdetix.util.Md5Util;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The start screen and the main shell: auto-login, guest mode, tabs and the reminder dot. */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {
	private PkApplication app;

	@Before
	public void setUp() {
		TestBackend.start();
		app = (PkApplication) RuntimeEnvironment.getApplication();
	}

	/** Lets time pass on the main looper until a is told to start another screen. */
	static Intent startedAfterSplash(Activity a) {
		TestSupport.await(() -> {
			// Each check moves the looper clock 200 ms forward so delayed splash handlers can
			// fire; await keeps repeating the check.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			return shadowOf(a).peekNextStartedActivity() != null;
		});
		// getNextStartedActivity consumes the intent that peek only looked at.
		return shadowOf(a).getNextStartedActivity();
	}

	void saveCredentials(String tel, String pwd) {
		// The id is the MD5 of the phone number, matching the id register gives the account.
		app.getAccount().setUserId(Md5Util.md5(tel));
		app.getAccount().setPassword(Md5Util.md5(pwd));
		app.getAccount().saveCredentials();
		// LOGOUT makes the splash log in again instead of treating the account as already online.
		app.getAccount().status = LoginStatus.LOGOUT;
	}

	@Test
	public void splashLogsInAgainWithSavedCredentialsAndOpensMain() {
		TestBackend.register("13900000001", "secret1");
		saveCredentials("13900000001", "secret1");
		SplashScreenActivity s = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		assertEquals(MainActivity.class.getName(), startedAfterSplash(s).getComponent().getClassName());
		assertEquals(LoginStatus.LOGINED, app.getAccount().status);
	}

	@Test
	public void splashWithAChangedPasswordFallsBackToLogIn() {
		TestBackend.register("13900000002", "secret2");
		// Saves the hash of a different password, so the server refuses the login.
		saveCredentials("13900000002", "oldpass");
		SplashScreenActivity s = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		assertEquals(LoginActivity.class.getName(), startedAfterSplash(s).getComponent().getClassName());
		assertEquals("登录失败，用户名或密码不正确", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void splashWithoutNetworkOpensMainOffline() {
		// Nothing is registered because the backend is never reached.
		saveCredentials("13900000007", "secret7");
		String backend = TestBackend.start();
		System.setProperty("obdetix.backend", "http://127.0.0.1:1"); // nothing listens there
		try {
			SplashScreenActivity s = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
			assertEquals(MainActivity.class.getName(), startedAfterSplash(s).getComponent().getClassName());
		} finally {
			System.setProperty("obdetix.backend", backend);
		}
		// An offline start leaves the account NOTAUTH rather than logged in.
		assertEquals(LoginStatus.NOTAUTH, app.getAccount().status);
	}

	@Test
	public void guestGetsOnePageAndANavbarToLogInOrSignUp() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.bt_guest).performClick();
		Intent main = shadowOf(login).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals(LoginStatus.GUEST, app.getAccount().status);

		MainActivity m = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		// A guest gets one page, where a logged-in user gets three.
		assertEquals(1, ((ViewPager) m.findViewById(R.id.nav_viewpager)).getAdapter().getCount());
		m.findViewById(R.id.fragment_guest_navvar_registerBtn).performClick();
		Intent reg = shadowOf(m).getNextStartedActivity();
		assertEquals(RegisterAuthActivity.class.getName(), reg.getComponent().getClassName());
		assertEquals("register", reg.getStringExtra("action"));
		m.findViewById(R.id.fragment_guest_navvar_loginBtn).performClick();
		// The login button finishes the main screen instead of starting a new one.
		assertTrue(m.isFinishing());
	}

	@Test
	public void aGuestLeavesHomeByTheBackKeyOnly() {
		app.getAccount().setGuest();
		MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
		// A key other than back leaves the screen open.
		m.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertFalse(m.isFinishing());
		m.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(m.isFinishing());
	}

	@Test
	public void swipingHighlightsTheTabAndTappingATabTurnsThePage() {
		app.getAccount().setUserId(Md5Util.md5("13900000003"));
		// markOnline sets the account online without a network login.
		app.getAccount().markOnline();
		MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewPager pager = (ViewPager) m.findViewById(R.id.nav_viewpager);
		assertEquals(3, pager.getAdapter().getCount());
		int green = m.getResources().getColor(R.color.navbar_green);
		// Page 2 lights the initiate tab, and tapping profile turns to page 1, so the pages run
		// home, profile, initiate.
		pager.setCurrentItem(2);
		// Idling lets the page-change listener recolour the tab texts.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(green, ((TextView) m.findViewById(R.id.fragment_navbar_initiateText)).getCurrentTextColor());
		assertFalse(green == ((TextView) m.findViewById(R.id.fragment_navbar_homeText)).getCurrentTextColor());
		m.findViewById(R.id.fragment_navbar_profile).performClick();
		assertEquals(1, pager.getCurrentItem());
		assertEquals(green, ((TextView) m.findViewById(R.id.fragment_navbar_profileText)).getCurrentTextColor());
	}

	@Test
	public void reminderShowsTheRedDot() {
		String owner = TestBackend.register("13900000004", "secret4");
		String friend = TestBackend.register("13900000005", "secret5");
		List<NameValuePair> form = new ArrayList<NameValuePair>();
		// The owner invites the friend, so the friend should get a reminder for the new event.
		String[][] fields = { { "iniid", owner }, { "friends", friend }, { "time", "2030-05-01 10:00:00" },
				{ "num", "4" }, { "lng", "116.4" }, { "lat", "39.9" }, { "court", "朝阳公园" }, { "timeLength", "2" },
				{ "fee", "50" }, { "level", "3.0" }, { "pktype", "单打" } };
		for (String[] f : fields)
			form.add(new BasicNameValuePair(f[0], f[1]));
		// Goes through the app's own HttpHelper with form pairs. trim() removes surrounding
		// whitespace before the prefix check.
		String created = HttpHelper.postForm(ApiUrls.host() + "/obdetix/createEvent", app, form).trim();
		assertTrue(created, created.startsWith("Success@"));

		app.getAccount().setUserId(friend);
		app.getAccount().markOnline();
		MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
		View dot = m.findViewById(R.id.fragment_navbar_msgReddot);
		TestSupport.await(() -> dot.getVisibility() == View.VISIBLE);
		// The first task entry begins with the new event id, i.e. the reply after "Success@".
		assertTrue(app.tasks.get(0).startsWith(created.substring(8)));
	}

	@Test
	public void profileFindsANewVersionAndHandsItToSettings() {
		String me = TestBackend.register("13900000006", "secret6");
		app.getAccount().setUserId(me);
		app.getAccount().markOnline();
		// Raises the server's version for this test only; the finally block puts it back for later
		// tests.
		TestBackend.server().version = "2.0";
		try {
			MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
			TestSupport.await(() -> m.findViewById(R.id.iv_newVersion).getVisibility() == View.VISIBLE);
			m.findViewById(R.id.fragment_profile_settingLayout).performClick();
			Intent settings = shadowOf(m).getNextStartedActivity();
			assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
			// The new URL is the backend base address followed by /app/2.0/.
			assertTrue(settings.getStringExtra("newurl").startsWith(TestBackend.start() + "/app/2.0/"));
			SettingActivity s = Robolectric.buildActivity(SettingActivity.class, settings).setup().get();
			assertEquals(View.VISIBLE, s.findViewById(R.id.iv_newVersion).getVisibility());
		} finally {
			TestBackend.server().version = "1.0";
		}
	}
}
