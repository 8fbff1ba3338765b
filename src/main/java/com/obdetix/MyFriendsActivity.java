/*
 * Builds the friends screen: it wires the back and search buttons and the list's item, refresh and
 * load-more listeners, each a separate class given this activity, then posts the first page
 * request (playerid, skip 0) on a new thread behind a loading dialog. MyFriendsLoadRunnable sends
 * the trimmed server reply to handler as message 0, so handler must exist before that thread
 * starts. The fields are package-private so those helper classes can read and change the paging
 * state.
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

import com.obdetix.adapter.MyFriendsAdapter;
import com.obdetix.model.User;
import com.obdetix.util.ApiUrls;
import com.obdetix.view.DialogBuilder;
import com.obdetix.view.LoadingDialog;
import com.obdetix.view.PullRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Lists the friends of the player named in "playerid", 20 per page, with pull refresh and load
 * more. A row opens the friend's profile; the search button opens SearchFriendsActivity.
 */
public class MyFriendsActivity extends Activity {

	Handler handler;
	PullRefreshListView listView;
	/**
	 * Volatile, so a value written on one thread is seen by the others.
	 */
	volatile boolean loading;
	MyFriendsAdapter adapter;
	List<User> friendList;
	LoadingDialog loadingDialog;
	private RelativeLayout backLayout;
	private Button searchButton;
	String playerId;
	/**
	 * Page name reported to the analytics agent in onResume and onPause.
	 */
	String pageName = "MyFriendsActivity";
	/**
	 * Sent to the server as the skip parameter; the first request here sends 0.
	 */
	int skip = 0;
	int pageSize = 20;
	int totalCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_friends);
		backLayout = (RelativeLayout) findViewById(R.id.lo_back);
		backLayout.setOnClickListener(new MyFriendsBackListener(this));
		searchButton = (Button) findViewById(R.id.bt_search_friends);
		searchButton.setOnClickListener(new MyFriendsSearchListener(this));

		LayoutInflater inflate = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflate.inflate(R.layout.loading_dialog_content, null);
		DialogBuilder builder = new DialogBuilder(this);
		builder.setContent(v);
		loadingDialog = builder.create();

		friendList = new ArrayList<User>();
		handler = new MyFriendsHandler(this);

		listView = (PullRefreshListView) findViewById(R.id.lv_my_friends_list);
		listView.setEnablePullRefresh(true);
		listView.setEnableLoadMore(true);
		listView.setOnItemClickListener(new MyFriendsItemClickListener(this));
		listView.setOnLoadMoreListener(new MyFriendsLoadMoreListener(this));
		listView.setOnRefreshListener(new MyFriendsRefreshListener(this));

		playerId = getIntent().getStringExtra("playerid");
		String url = ApiUrls.getFriendsNewUrl();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("playerid", playerId));
		params.add(new BasicNameValuePair("skip", String.valueOf(skip)));
		// The dialog is shown before the thread starts, so it is up before any reply can arrive.
		loadingDialog.show();
		new Thread(new MyFriendsLoadRunnable(this, url, params)).start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Only the first back press (repeat count 0) finishes with the slide-to-right animation
		// and is consumed; a held key's repeats and all other keys go to the default handling.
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
