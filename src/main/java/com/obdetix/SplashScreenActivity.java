package com.obdetix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.obdetix.util.AccountManager;
import com.obdetix.util.ApiUrls;

/**
 * Launcher. Shows the splash for at least minSplashTime, logs in again with saved credentials
 * (SplashLoginTask) and opens MainActivity, or opens LoginActivity when nothing is saved.
 */
public class SplashScreenActivity extends Activity {

	PkApplication app;
	long minSplashTime = 2000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_splash);

		app = (PkApplication) getApplication();
		AccountManager account = app.getAccount();
		if (account.hasCredentials()) {
			new SplashLoginTask(this, this).execute(ApiUrls.getLoginUrl(account.getUserId(), account.getPassword()));
		} else {
			getWindow().getDecorView().postDelayed(new SplashNavigateRunnable(this), minSplashTime);
		}
	}

	void enterLogin() {
		startActivity(new Intent(this, LoginActivity.class));
		finish();
	}

	void enterMain() {
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}
}
