/*
 * Hosts the main tabbed pager, chosen once in onCreate from the login status. A guest gets only
 * the home page and a guest navbar. Other users get home, profile and initiate pages and the user
 * navbar. The pages live in a MainPagerAdapter, selectPage jumps between them, and
 * MainPageChangeListener is given this activity to react to swipes. The back key closes the
 * activity for guests, while other users need the double-press exit.
 */
package com.obdetix;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Toast;

import com.obdetix.util.LoginStatus;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends FragmentActivity {

	private FragmentStatePagerAdapter pagerAdapter;
	private String tag = "MainActivity";
	com.obdetix.home.NavbarFragment userNavbarFragment;
	private com.obdetix.home.GuestNavbarFragment guestNavbarFragment;
	/**
	 * The list order sets the page indexes: for logged-in users 0 is home, 1 is profile and 2 is
	 * initiate. Guests have only index 0.
	 */
	public List fragments;
	private PkApplication app;

	private long exitInterval = 2000, lastBackPress = 0;
	private ViewPager viewPager;

	public void selectPage(int option) {
		// Jumps without the smooth-scroll animation. option must be an index that exists in
		// fragments.
		viewPager.setCurrentItem(option, false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);

		app = (PkApplication) this.getApplication();
		app.addActivity(this);

		// The transaction is committed inside each branch once the matching navbar is added to
		// navbarFragmentLayout.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

		fragments = new ArrayList();

		// The status is read only here, so a later login or logout changes the pages only when the
		// activity is created again.
		if (app.getRequestManager().status == LoginStatus.GUEST) {

			fragments.add(new com.obdetix.home.HomeFragment());
			guestNavbarFragment = new com.obdetix.home.GuestNavbarFragment();
			ft.add(R.id.navbarFragmentLayout, guestNavbarFragment).commit();
		} else {
			fragments.add(new com.obdetix.home.HomeFragment());
			fragments.add(com.obdetix.home.UserProfileFragment.newInstance());
			fragments.add(new com.obdetix.home.InitiateFragment());

			userNavbarFragment = new com.obdetix.home.NavbarFragment();
			ft.add(R.id.navbarFragmentLayout, userNavbarFragment).commit();

		}

		viewPager = (ViewPager) findViewById(R.id.nav_viewpager);
		pagerAdapter = new com.obdetix.adapter.MainPagerAdapter(
				getSupportFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new MainPageChangeListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For guests the back key finishes the activity and then still reaches super.onKeyDown.
		if (app.getRequestManager().status == LoginStatus.GUEST
				&& keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			this.overridePendingTransition(R.anim.in_from_left,
					R.anim.out_to_right);
		} else {
			// For non-guests this follows the same double-press rule as LoginActivity: a second
			// back press within 2,000 ms calls exitApp.
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0) {
				long now = System.currentTimeMillis();
				if ((now - lastBackPress) >= exitInterval) {
					Toast.makeText(this, "再按一次退出PKSports",
							Toast.LENGTH_SHORT).show();
					lastBackPress = now;
				} else {
					app.exitApp();
				}
				return true;
			}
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
