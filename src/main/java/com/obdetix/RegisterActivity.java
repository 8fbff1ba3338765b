/*
 * Collects a verification code and a password for the phone number passed in the launching intent,
 * then submits them as a registration or a password reset. onResume reads the "tel" and "action"
 * extras into fields, clears both inputs and picks the screen wording. submitRegistration builds
 * the request URL from the stored tel and the two given values and hands it to a new RegisterTask.
 * Back, by key or by the back layout, leaves with a left-to-right slide.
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

import com.obdetix.util.ApiUrls;
import com.umeng.analytics.MobclickAgent;

public class RegisterActivity extends Activity {

	private RelativeLayout backLayout;
	EditText authCodeEdit,passwordEdit;
	private Button registerButton;
	private TextView titleText;
	/**
	 * Set only in onResume, so submitRegistration depends on onResume having run first.
	 */
	private String tel;
	String action;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register);
		
		PkApplication app = (PkApplication) getApplication();
		app.addActivity(this);
		
		authCodeEdit = (EditText) findViewById(R.id.et_authcode);
		passwordEdit = (EditText) findViewById(R.id.et_password);
		registerButton = (Button) findViewById(R.id.bt_register);
		backLayout = (RelativeLayout) findViewById(R.id.lo_back);
		titleText = (TextView) findViewById(R.id.tv_actitle);
		
		registerButton.setOnClickListener(new RegisterSubmitListener(this));
		backLayout.setOnClickListener(new RegisterBackListener(RegisterActivity.this));
		
	}
	
	public void submitRegistration(String authCode,String password){
		// The phone number comes from the stored field, not from the arguments.
		String url =  ApiUrls.getRegisterUrl(tel,authCode,password);
		RegisterTask task = new RegisterTask(RegisterActivity.this);
		task.execute(url);
	}
	
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event){
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			// Only the first press (repeat count 0) is consumed here, so a held key does not close
			// the screen repeatedly.
			flag = true;
			finish();
			overridePendingTransition(R.anim.in_from_left,
					R.anim.out_to_right);
		}else{
			flag = super.onKeyDown(keyCode, event);
		}
		return  flag;
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent() current, so the next onResume reads tel and action from the latest
		// launch.
		setIntent(intent);
	}
	private String pageName = "RegisterActivity";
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
		tel = bundle.getString("tel");
		action = bundle.getString("action");
		// Both inputs are emptied on every resume, including a return from another screen.
		authCodeEdit.setText("");
		passwordEdit.setText("");
		// The intent must carry an "action" extra; only "reset" gives the reset-password wording,
		// and any other value gives the sign-up wording.
		if(action.equals("reset")){
			titleText.setText("重置密码");
			registerButton.setText("重置密码");
		}else{
			titleText.setText("用户注册");
			registerButton.setText("注册");
		}
		
	}
}
