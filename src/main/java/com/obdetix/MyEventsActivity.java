package com.obdetix;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.obdetix.adapter.MyEventsAdapter;
import com.obdetix.model.Event;
import com.obdetix.util.ApiUrls;
import com.obdetix.view.DialogBuilder;
import com.obdetix.view.LoadingDialog;
import com.obdetix.view.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the events of the player given as "id", a page at a time. "remind" carries the
 * reminder entries ("eventId#flags") whose rows are marked; it comes only from the own profile.
 */
public class MyEventsActivity extends Activity {

	Handler handler;
	PullRefreshListView listView;
	MyEventsAdapter adapter;
	LoadingDialog loadingDialog;
	List<Event> eventList;
	ArrayList remindList;
	/**
	 * The player whose events are listed.
	 */
	String playerId;
	/**
	 * Paging state: pageIndex is the next skip, totalCount the server's total.
	 */
	int pageIndex = 0;
	int pageSize = 10;
	int totalCount;
	volatile boolean loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_events);
		RelativeLayout backLayout = (RelativeLayout) findViewById(R.id.lo_back);
		backLayout.setOnClickListener(new MyEventsBackListener(this));

		LayoutInflater inflate = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflate.inflate(R.layout.loading_dialog_content, null);
		DialogBuilder builder = new DialogBuilder(this);
		builder.setContent(v);
		loadingDialog = builder.create();

		playerId = getIntent().getStringExtra("id");
		remindList = getIntent().getStringArrayListExtra("remind");
		if (remindList == null)
			remindList = new ArrayList();
		eventList = new ArrayList<Event>();
		handler = new MyEventsHandler(this);

		listView = (PullRefreshListView) findViewById(R.id.lv_my_events_list);
		listView.setEnableLoadMore(true);
		listView.setOnItemClickListener(new MyEventsItemClickListener(this));
		listView.setOnLoadMoreListener(new MyEventsLoadMoreListener(this));

		loadingDialog.show();
		new Thread(new MyEventsRequest(this, ApiUrls.getUserEventUrl(playerId, 0))).start();
	}
}
