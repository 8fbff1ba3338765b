/*
 * Lets the user pick friends from the list of the player passed as "playerid", with ids chosen
 * earlier arriving as the "selected" string list. onCreate sets up a loading dialog and a
 * pull-refresh list with item-click, load-more and refresh listeners. It also creates a confirm
 * button listener, an empty friend map and a FriendsListHandler. It then shows the dialog and
 * starts SelectFriendsLoadRunnable on a new thread with a playerid parameter. Paging values (skip
 * from 0, pageSize 20, totalCount) and isLoading are package-visible for the helper objects that
 * receive this activity.
 */
package com.obdetix;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.obdetix.adapter.FriendsAdapter;
import com.obdetix.util.ApiUrls;
import com.obdetix.view.DialogBuilder;
import com.obdetix.view.LoadingDialog;
import com.obdetix.view.PullRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

public class SelectMyFriendsActivity extends Activity{

	Handler handler;
	
	PullRefreshListView listView;
	/**
	 * Volatile, so a change made on one thread is seen by another.
	 */
	volatile boolean isLoading;
	FriendsAdapter adapter;
	List friends;
	LoadingDialog loadingDialog;
	private RelativeLayout backLayout;
	private Button submitButton;
	Map friendMap;
	String playerId;
	String pageName = "SelectMyFriendsActivity";
	int skip = 0;
	int pageSize = 20;
	int totalCount;
	/**
	 * Filled from the "selected" intent extra in onCreate.
	 */
	ArrayList selectedIds;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_select_my_friends);
		backLayout = (RelativeLayout)findViewById(R.id.lo_back);
		backLayout.setOnClickListener(new SelectFriendsBackListener(this));
		
		
		LayoutInflater inflate = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflate.inflate(R.layout.loading_dialog_content, null);
		DialogBuilder builder = new DialogBuilder(this);
		builder.setContent(v);
		loadingDialog = builder.create();
		
		friends = new ArrayList();
		
		listView = (PullRefreshListView) findViewById(R.id.lv_my_friends_list);
		listView.setEnabled(true);
		// Load-more is switched on here; pull-to-refresh is not set explicitly.
		listView.setEnableLoadMore(true);
		
		
		listView.setOnItemClickListener(new FriendItemClickListener(this));
		listView.setOnLoadMoreListener(new FriendLoadMoreListener(this));
		listView.setOnRefreshListener(new FriendRefreshListener(this));
		
		submitButton = (Button) findViewById(R.id.bt_selected_submit);
		selectedIds = new ArrayList();
		
		friendMap = new HashMap();
		// Created before the load thread starts.
		handler = new FriendsListHandler(this);
		submitButton.setOnClickListener(new ConfirmSelectionListener(this));
		playerId = getIntent().getStringExtra("playerid");
		// Replaces the empty list above with the caller's "selected" extra, which is null when
		// that extra is absent.
		selectedIds = getIntent().getStringArrayListExtra("selected");
		
			// The first load sends only playerid, with no skip parameter.
			String url = ApiUrls.getFriendsNewUrl();
			List params = new ArrayList();
			params.add(new BasicNameValuePair("playerid", playerId));
			Thread thread = new Thread(new SelectFriendsLoadRunnable(this,url,params));
			// Shown before the thread starts, so the dialog is visible however quickly loading
			// runs.
			loadingDialog.show();
			thread.start();
		
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			flag = true;
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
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
	}
}
