/*
 * Login screen with no title bar. Its four buttons (login, register, reset, guest) each get their
 * own listener class built with this activity, and the phone and password fields are
 * package-private. The back key needs two presses within exitInterval to close the whole app
 * through the application object.
 */
package com.obdetix;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

public class LoginActivity extends Activity {

	private String tag = "LoginActivity";
	private PkApplication app;
	private Button loginButton, resetButton, registerButton, guestButton;

	EditText telEditText, passwordEditText;

	/**
	 * exitInterval is in milliseconds. lastBackPress starts at 0, so the first back press always
	 * shows the prompt.
	 */
	private long exitInterval = 2000, lastBackPress = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);

		app = (PkApplication) this.getApplication();
		app.addActivity(this);

		registerButton = (Button) this.findViewById(R.id.bt_register);
		resetButton = (Button) this.findViewById(R.id.bt_reset);
		loginButton = (Button) this.findViewById(R.id.bt_login);
		guestButton = (Button) this.findViewById(R.id.bt_guest);
		telEditText = (EditText) this.findViewById(R.id.et_tel);
		passwordEditText = (EditText) this.findViewById(R.id.et_password);

		loginButton.setOnClickListener(new LoginButtonListener(this));
		registerButton.setOnClickListener(new LoginRegisterListener(this));
		resetButton.setOnClickListener(new LoginResetListener(this));
		guestButton.setOnClickListener(new LoginMainListener(this));

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			// Example: a press at 10,000 ms shows the toast. A second press at 11,500 ms is 1,500
			// < 2,000, so the app exits. A press at 12,100 ms instead would be ≥ 2,000, so it
			// shows the toast again and restarts the timer.
			long now = System.currentTimeMillis();
			if ((now - lastBackPress) >= exitInterval) {
				Toast.makeText(this, "再按一次退出PKSports",
						Toast.LENGTH_SHORT).show();
				lastBackPress = now;
			} else {
				((PkApplication) getApplication()).exitApp();
			}
			// Every first back press is consumed, so the activity never finishes through the
			// default back handling.
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This call is paired with the onPause calls under the same tag.
		MobclickAgent.onPageStart(tag); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(tag);
		MobclickAgent.onPause(this);
	}

}
