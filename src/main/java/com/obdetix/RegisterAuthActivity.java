/*
 * First step of registration or password reset: the user enters a phone number and asks for a
 * verification code. A countdown timer for the code button is created up front, along with
 * listeners for that button and the back layout. The "action" extra read in onResume only changes
 * the description text. The back key opens the login screen with a slide rather than finishing
 * this one.
 */
package com.obdetix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

public class RegisterAuthActivity extends Activity {

	Button getAuthCodeButton;
	EditText telEdit;
	CodeCountDownTimer countDownTimer;
	private TextView descText;
	private RelativeLayout backLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register_auth);
		
		PkApplication app = (PkApplication) getApplication();
		app.addActivity(this);
		
		getAuthCodeButton = (Button) findViewById(R.id.bt_getauthcode);
		backLayout = (RelativeLayout) findViewById(R.id.lo_back);
		telEdit = (EditText) findViewById(R.id.et_tel);
		descText = (TextView) findViewById(R.id.tv_authdesc);

		// 60 * 1000 ms in total with 1000 ms ticks gives sixty one-second ticks.
		countDownTimer = new CodeCountDownTimer(this, 60 * 1000, 1000);

		getAuthCodeButton.setOnClickListener(new RegisterAuthNextListener(this));
		backLayout.setOnClickListener(new RegisterAuthBackListener(this));
	}
	/**
	 * Read from the intent on each resume.
	 */
	String action;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back starts LoginActivity instead of calling finish(), so this screen stays in the task
		// beneath it.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			flag = true;
			Intent intent = new Intent(RegisterAuthActivity.this,LoginActivity.class);
			RegisterAuthActivity.this.startActivity(intent);
			RegisterAuthActivity.this.overridePendingTransition(R.anim.in_from_left,
					R.anim.out_to_right);
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent() current, so onResume reads the action of the latest launch.
		setIntent(intent);
	}
	private String pageName = "RegisterAuthActivity";
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(this);
		Bundle bundle = getIntent().getExtras();
		action = bundle.getString("action");
		// The intent must carry "action"; only "reset" picks the reset text, and any other value
		// picks the registration text.
		if(action.equals("reset")){
			descText.setText("验证手机，重置密码.");
		}else{
			descText.setText("验证手机号，有利于球友之间建立信任。");
		}
	}
}
