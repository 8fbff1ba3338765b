/*
 * Guest navigation bar with two buttons: one finishes the host activity through BackClickListener,
 * and the other opens registration through RegisterClickListener. The buttons are wired in
 * onActivityCreated because initButtons needs both the view inflated by onCreateView and the host
 * activity. onResume and onPause bracket the page for analytics under pageName.
 */
package com.obdetix.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.obdetix.MainActivity;
import com.obdetix.R;
import com.umeng.analytics.MobclickAgent;

public class GuestNavbarFragment extends Fragment {
	MainActivity activity;
	private Button loginBtn;
	private Button registerBtn;
	private String pageName = "GuestNavbarFragment";
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The cast requires the host to be a MainActivity, and both listeners reach it through
		// this field.
		activity = (MainActivity) getActivity();
		initButtons();
	}
	
	private void initButtons(){
		// Non-null only after onCreateView has returned the inflated layout.
		View view = getView();
		loginBtn = (Button)view.findViewById(R.id.fragment_guest_navvar_loginBtn);
		loginBtn.setOnClickListener(new BackClickListener(this));
		registerBtn = (Button)view.findViewById(R.id.fragment_guest_navvar_registerBtn);
		registerBtn.setOnClickListener(new RegisterClickListener(this));
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_guest_navbar, null);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName);
	}

	
}
