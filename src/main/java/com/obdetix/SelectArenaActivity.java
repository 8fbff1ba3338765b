/*
 * Lists arenas around the user's stored location so one can be picked, starting from the name
 * passed as "court". onCreate builds a loading dialog and wires confirm, add, item-click, refresh
 * and load-more listeners onto a pull-refresh list. It then shows the dialog and starts a
 * background thread running ArenaListRequestRunnable with lng, lat and skip parameters. The arenas
 * list, paging counters, isLoading flag and handler are package-visible state for the helper
 * objects that receive this activity.
 */
package com.obdetix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.obdetix.adapter.ArenaAdapter;
import com.obdetix.util.ApiUrls;
import com.obdetix.view.DialogBuilder;
import com.obdetix.view.LoadingDialog;
import com.obdetix.view.PullRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class SelectArenaActivity extends Activity {

	/**
	 * Created empty in onCreate before the first request starts.
	 */
	List arenas;   //场馆列表数据
	EditText arenaEdit;
	Handler handler;
	PullRefreshListView listView;   //周边场馆列表
	/**
	 * Volatile, so a write made on one thread, such as the request thread, is seen by another,
	 * such as the UI thread.
	 */
	volatile boolean isLoading;
	ArenaAdapter adapter;   //适配器
	LoadingDialog loadingDialog;	//异步加载提示框 
	PkApplication app;      //全局变量
	private RelativeLayout backLayout; // 左上角返回按钮
	private Button submitButton;   //确认选择场馆
	private Button addArenaButton; //新增场馆
	private String pageName = "SelectArenaActivity";
	int offset = 0;  //数据起始点
	int pageSize = 10; //默认一页 显示10条数据
	int skip = 0;		//数据跳过的条数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		arenas  = new ArrayList();
		LayoutInflater inflate = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflate.inflate(R.layout.loading_dialog_content, null);
		DialogBuilder builder = new DialogBuilder(this);
		builder.setContent(v);
		// The dialog needs only the activity context, so it is built before setContentView.
		loadingDialog = builder.create();
		setContentView(R.layout.activity_select_arena);
		backLayout = (RelativeLayout) findViewById(R.id.lo_back);
		backLayout.setOnClickListener(new SelectArenaBackListener(this));
		arenaEdit = (EditText) findViewById(R.id.et_selected_arena);
		Intent intent = getIntent();
		// Pre-fills the edit box with the caller's "court" extra.
		arenaEdit.setText(intent.getStringExtra("court"));
		submitButton = (Button) findViewById(R.id.bt_selected_submit);
		submitButton.setOnClickListener(new ArenaConfirmClickListener(this));
		
		listView = (PullRefreshListView) findViewById(R.id.lv_around_arena_list);
		// Both load-more and pull-to-refresh are switched on, each with its own listener.
		listView.setEnableLoadMore(true);
		listView.setOnLoadMoreListener(new ArenaLoadMoreListener(this));
		
		listView.setEnablePullRefresh(true);
		listView.setEnabled(true);
		listView.setOnItemClickListener(new ArenaItemClickListener(this));
		listView.setOnRefreshListener(new ArenaRefreshListener(this));
		// Read before the first request, whose parameters need its longitude and latitude.
		app = (PkApplication) this.getApplication();
		
		addArenaButton = (Button) findViewById(R.id.bt_addarena);
		addArenaButton.setOnClickListener(new AddArenaClickListener(this));
		
		// Created before the request thread starts.
		handler = new ArenaListHandler(this);
		
		String url = ApiUrls.getAroundArenasUrl();
		
		List params = new ArrayList();
		// Coordinates are sent as decimal strings by string concatenation; for example, 116.4
		// becomes "116.4".
		params.add(new BasicNameValuePair("lng", app.longitude+""));
		params.add(new BasicNameValuePair("lat", app.latitude+""));
		// skip is still 0 here, so the first request asks for the start of the list.
		params.add(new BasicNameValuePair("skip", skip+""));
		Thread thread = new Thread(new ArenaListRequestRunnable(this,url,params));
		// Shown before the thread starts, so the dialog is already up however quickly the request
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
		}else{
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
