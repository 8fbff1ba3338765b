/*
 * Lists arenas near the position stored on PkApplication when the page opens. onCreate wires the
 * controls, creates AroundArenaListHandler and starts one ArenaListLoader thread with lng, lat and
 * skip set to offset, showing the loading dialog meanwhile. The handler then fills the shared
 * arenas list, builds the adapter and advances offset by pageSize; load more through
 * AroundArenaLoader appends to the same list, so the first page must arrive before any later one.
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

import com.baidu.mapapi.map.LocationData;
import com.obdetix.adapter.ArenaAdapter;
import com.obdetix.util.ApiUrls;
import com.obdetix.view.DialogBuilder;
import com.obdetix.view.LoadingDialog;
import com.obdetix.view.PullRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * Arenas around the user's position, opened from the profile: a pull-to-refresh list with load
 * more; a row opens the arena, the add button opens the new-arena form.
 */
public class AroundArenaActivity extends Activity {

	/**
	 * The same list object is passed to each adapter; the handler clears it and adds into it
	 * rather than replacing it.
	 */
	List arenas;			// 场馆列表数据
	ArenaAdapter adapter;	// 适配器
	PullRefreshListView listView;	// 周边场馆列表
	LoadingDialog loadingDialog;	// 异步加载提示框
	Handler handler;		// 异步消息处理
	LocationData location;	// 我的位置
	/**
	 * Volatile because the flag is shared between the UI thread and the fetch threads.
	 */
	volatile boolean loading;
	int total = 0;		// 场馆总数
	/**
	 * Advanced by pageSize after each parsed page: the first request skips 0, after its reply
	 * offset is 10, and after one appended page it is 20.
	 */
	int offset = 0;		// 数据起始点
	int pageSize = 10;	// 默认一页 显示10条数据

	private String pageName = "AroundArenaActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		arenas = new ArrayList();
		LayoutInflater inflate = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflate.inflate(R.layout.loading_dialog_content, null);
		DialogBuilder builder = new DialogBuilder(this);
		builder.setContent(v);
		loadingDialog = builder.create();
		setContentView(R.layout.activity_around_arena);

		RelativeLayout backLayout = (RelativeLayout) findViewById(R.id.lo_back);
		backLayout.setOnClickListener(new AroundArenaFinishListener(this));
		Button addButton = (Button) findViewById(R.id.bt_addarena);
		addButton.setOnClickListener(new AroundArenaAddClickListener(this));

		listView = (PullRefreshListView) findViewById(R.id.lv_around_arena_list);
		listView.setEnableLoadMore(true);
		listView.setOnLoadMoreListener(new AroundArenaLoader(this));
		listView.setEnablePullRefresh(true);
		listView.setOnRefreshListener(new RefreshListener(this));
		listView.setOnItemClickListener(new AroundArenaItemClickListener(this));

		PkApplication app = (PkApplication) this.getApplication();
		// The position is read once here and is not refreshed while the page stays open.
		location = new LocationData();
		location.longitude = app.longitude;
		location.latitude = app.latitude;

		// Its what 0 case builds the adapter that later load-more replies reuse.
		handler = new AroundArenaListHandler(this);

		List params = new ArrayList();
		params.add(new BasicNameValuePair("lng", location.longitude + ""));
		params.add(new BasicNameValuePair("lat", location.latitude + ""));
		params.add(new BasicNameValuePair("skip", offset + ""));
		loadingDialog.show();
		new Thread(new ArenaListLoader(this, ApiUrls.getAroundArenasUrl(), params)).start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Only the first key-down of a press closes the page, so holding Back does not call finish
		// repeatedly; the event is consumed.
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
