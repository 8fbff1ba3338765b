/*
 * Drives the account screens through Robolectric, with TestBackend started before each test.
 * Actions are real clicks and typed text, and results are read from toasts, started intents, the
 * application's account object and the "account" shared preferences. Server replies arrive off the
 * main thread, so the TestSupport waits (awaitToast, await) are used wherever a network answer is
 * involved. The login helper posts to the server directly, to check server-side state without any
 * screen.
 */
package com.obdetix;

import static com.obdetix.TestSupport.withText;
import static com.obdetix.TestSupport.clickInDialog;
import static com.obdetix.TestSupport.awaitToast;
import static com.obdetix.TestSupport.nextStarted;
import static com.obdetix.TestSupport.latestDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.obdetix.service.UpdateService;
import com.obdetix.util.ApiUrls;
import com.obdetix.util.HttpHelper;
import com.obdetix.util.LoginStatus;
import com.obdetix.util.Md5Util;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Log-in, sign-up, reset, exit and settings, through the real screens against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
	private PkApplication app;

	/**
	 * TestBackend.start runs before every test, so each test can register accounts and read codes
	 * from the same server object.
	 */
	@Before
	public void setUp() {
		TestBackend.start();
		app = (PkApplication) RuntimeEnvironment.getApplication();
	}

	/**
	 * Sets the text directly on the view with that id. The view must be an EditText, or the cast
	 * fails.
	 */
	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}






	/**
	 * Hashes both phone number and password with Md5Util before building the login URL. The
	 * trimmed reply is compared with "Success" or "Fail".
	 */
	static String login(String tel, String pwd) {
		return HttpHelper.postRequest(ApiUrls.getLoginUrl(Md5Util.md5(tel), Md5Util.md5(pwd)),
				RuntimeEnvironment.getApplication()).trim();
	}

	@Test
	public void logInChecksInputThenOpensMainWithSavedCredentials() {
		// The account must exist on the server before the log-in screen can succeed.
		TestBackend.register("13800000001", "secret1");
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// A phone number this short is rejected on the device, so the toast is already there and
		// no wait is needed.
		type(a, R.id.et_tel, "1380000");
		type(a, R.id.et_password, "secret1");
		a.findViewById(R.id.bt_login).performClick();
		assertEquals("请输入正确的电话和密码", ShadowToast.getTextOfLatestToast());

		type(a, R.id.et_tel, "13800000001");
		type(a, R.id.et_password, "wrong12");
		a.findViewById(R.id.bt_login).performClick();
		// A wrong password goes to the server, so the test waits for the toast and then checks
		// that no screen was opened.
		awaitToast("请输入正确的手机和密码");
		assertNull(shadowOf(a).getNextStartedActivity());

		type(a, R.id.et_password, "secret1");
		a.findViewById(R.id.bt_login).performClick();
		awaitToast("登录成功");
		assertEquals(MainActivity.class.getName(), nextStarted(a).getComponent().getClassName());
		// A successful log-in marks the account as logged in and stores the MD5 of the phone
		// number as "id".
		assertEquals(LoginStatus.LOGINED, app.getAccount().status);
		assertEquals(Md5Util.md5("13800000001"),
				app.getSharedPreferences("account", Context.MODE_PRIVATE).getString("id", null));
	}

	@Test
	public void signUpAsksForACodeCountsDownAndRegisters() {
		// The "action" extra chooses between sign-up ("register") and reset ("reset").
		Intent start = new Intent(app, RegisterAuthActivity.class).putExtra("action", "register");
		RegisterAuthActivity auth = Robolectric.buildActivity(RegisterAuthActivity.class, start).setup().get();
		type(auth, R.id.et_tel, "13800000002");
		auth.findViewById(R.id.bt_getauthcode).performClick();
		// The code screen opens at once, before the code has been sent.
		Intent next = nextStarted(auth);
		assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
		// Advances the main looper by two seconds; the button's text must then show the countdown
		// prefix.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(((TextView) auth.findViewById(R.id.bt_getauthcode)).getText().toString().startsWith("等待 5"));
		// The code is sent in the background, so the test waits until the server has recorded one
		// for the number.
		TestSupport.await(() -> TestBackend.server().lastCode("13800000002") != null);

		// Built from the intent the code screen started, so it receives that intent's extras.
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
		type(reg, R.id.et_authcode, TestBackend.server().lastCode("13800000002"));
		type(reg, R.id.et_password, "secret2");
		reg.findViewById(R.id.bt_register).performClick();
		awaitToast("注册完成");
		assertEquals(LoginActivity.class.getName(), nextStarted(reg).getComponent().getClassName());
		// Logging in through the server confirms that the account was stored with the new
		// password.
		assertEquals("Success", login("13800000002", "secret2"));
	}

	@Test
	public void resetPasswordLetsTheNewPasswordLogIn() {
		TestBackend.register("13800000003", "oldpass");
		Intent start = new Intent(app, RegisterAuthActivity.class).putExtra("action", "reset");
		RegisterAuthActivity auth = Robolectric.buildActivity(RegisterAuthActivity.class, start).setup().get();
		type(auth, R.id.et_tel, "13800000003");
		auth.findViewById(R.id.bt_getauthcode).performClick();
		Intent next = nextStarted(auth);
		TestSupport.await(() -> TestBackend.server().lastCode("13800000003") != null);

		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
		// In reset mode, the second screen shows a different title.
		assertEquals("重置密码", ((TextView) reg.findViewById(R.id.tv_actitle)).getText().toString());
		type(reg, R.id.et_authcode, TestBackend.server().lastCode("13800000003"));
		type(reg, R.id.et_password, "newpass");
		reg.findViewById(R.id.bt_register).performClick();
		awaitToast("重置密码成功");
		assertEquals("Success", login("13800000003", "newpass"));
		// After the reset, only the new password is accepted.
		assertEquals("Fail", login("13800000003", "oldpass"));
	}

	@Test
	public void sixthCodeRequestOfTheDayShowsTheLimit() {
		// Five earlier registrations of the same number count toward the day's code requests,
		// which makes the click the sixth.
		for (int i = 0; i < 5; i++)
			TestBackend.register("13800000004", "secret4");
		Intent start = new Intent(app, RegisterAuthActivity.class).putExtra("action", "register");
		RegisterAuthActivity auth = Robolectric.buildActivity(RegisterAuthActivity.class, start).setup().get();
		type(auth, R.id.et_tel, "13800000004");
		auth.findViewById(R.id.bt_getauthcode).performClick();
		awaitToast("您每天最多只能获取5次验证码");
	}

	@Test
	public void codeRequestShowsServerErrorThoughTheBodyEndsInANewline() {
		Intent start = new Intent(app, RegisterAuthActivity.class).putExtra("action", "register");
		RegisterAuthActivity auth = Robolectric.buildActivity(RegisterAuthActivity.class, start).setup().get();
		// Calls showResult directly with a body ending in a newline, and expects the same
		// server-error toast as for the bare word.
		new VerifyCodeTask(auth).showResult("serverError\n");
		assertEquals("服务器端异常", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void secondBackWithinTwoSecondsClosesEveryScreen() {
		// A second open screen, to check that exiting closes it as well.
		Intent start = new Intent(app, RegisterAuthActivity.class).putExtra("action", "register");
		RegisterAuthActivity auth = Robolectric.buildActivity(RegisterAuthActivity.class, start).setup().get();
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press shows a toast and keeps the screen open. No looper time passes
		// before the second press, so it falls within the two seconds and finishes both screens.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出PKSports", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(a.isFinishing());
		assertTrue(auth.isFinishing());
	}

	/**
	 * Opens settings with the given "newurl" extra. Every test here passes an empty one.
	 */
	static SettingActivity settings(String newUrl) {
		Intent start = new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class).putExtra("newurl", newUrl);
		return Robolectric.buildActivity(SettingActivity.class, start).setup().get();
	}

	@Test
	public void aboutShowsItsDialog() {
		SettingActivity s = settings("");
		s.findViewById(R.id.activity_setting_about).performClick();
		// withText searches the dialog's whole view tree for a view showing that text.
		assertNotNull(withText(latestDialog().getWindow().getDecorView(), "关于PK网球"));
	}

	@Test
	public void feedbackIsCappedAndSent() {
		String id = TestBackend.register("13800000005", "secret5");
		// Feedback is sent under a registered user id.
		app.getAccount().setUserId(id);
		SettingActivity s = settings("");
		s.findViewById(R.id.activity_setting_feedback).performClick();
		EditText text = (EditText) latestDialog().findViewById(R.id.feedback_editText);
		// Appends one character at a time, so the field's cap is applied on each insert. The test
		// then checks the byte length against 50.
		for (char c : "球场太少了，希望多加一些场地，还有夜场灯光也要改善，谢谢".toCharArray())
			text.append(String.valueOf(c));
		assertTrue(s.getByteLength(text.getText().toString()) <= 50);
		// Presses the dialog button that has this label.
		clickInDialog("确定");
		awaitToast("意见反馈提交成功！");
	}

	@Test
	public void logOutClearsCredentialsAndOpensLogIn() {
		// Saves credentials first, so that logging out has something to clear.
		app.getAccount().setUserId(Md5Util.md5("13800000006"));
		app.getAccount().setPassword(Md5Util.md5("secret6"));
		app.getAccount().saveCredentials();
		SettingActivity s = settings("");
		s.findViewById(R.id.activity_setting_logoutBtn).performClick();
		Intent next = shadowOf(s).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		// The log-in screen is opened with FLAG_ACTIVITY_CLEAR_TOP set.
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertEquals(LoginStatus.LOGOUT, app.getAccount().status);
		assertNull(app.getSharedPreferences("account", Context.MODE_PRIVATE).getString("id", null));
	}

	@Test
	public void updateCheckOffersANewVersionAndStartsTheDownload() {
		SettingActivity s = settings("");
		s.findViewById(R.id.activity_setting_update).performClick();
		awaitToast("未检测到新版本");

		// A higher server version makes the next check offer an update. The finally block puts it
		// back, so later tests on the same server see the old version.
		TestBackend.server().version = "2.0";
		try {
			s.findViewById(R.id.activity_setting_update).performClick();
			TestSupport.await(() -> ShadowDialog.getLatestDialog() != null);
			assertNotNull(withText(latestDialog().getWindow().getDecorView(), "版本更新"));
			clickInDialog("更新");
			Intent service = shadowOf(app).getNextStartedService();
			assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
			// TestBackend.start returns the server's base URL, and the download path includes the
			// offered version.
			assertTrue(service.getStringExtra("downloadUrl").startsWith(TestBackend.start() + "/app/2.0/"));
		} finally {
			TestBackend.server().version = "1.0";
		}
	}
}
