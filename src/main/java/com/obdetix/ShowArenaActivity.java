/*
 * Shows one arena's details and comments beside a Baidu map. onCreate makes sure the application
 * holds one initialised map manager, then centres the map at zoom 12 on the stored user
 * coordinates. It adds a location overlay and an arena icon overlay, binds the detail views,
 * comment flipper and load-more comment list, and wires the comment, report, edit, call, locate
 * and back listeners. It then creates an ArenaHandler and fetches info for the "id" extra on a
 * background thread through ArenaRequestRunnable. A RESULT_OK answer to request code 1 refetches
 * using the id in the returned intent. The map view is resumed, paused and destroyed along with
 * the activity.
 */
package com.obdetix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.obdetix.adapter.CommentAdapter;
import com.obdetix.model.Arena;
import com.obdetix.util.ApiUrls;
import com.obdetix.view.DialogBuilder;
import com.obdetix.view.HScrollLayout;
import com.obdetix.view.LoadMoreListView;
import com.obdetix.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class ShowArenaActivity extends Activity {
	
	Arena arena;
	private Button commentButton;   // 评论  按钮
	String arenaId;         // 场馆ID
	ViewFlipper commentFlipper;     //评论区切换控件
	List comments;          // 评论数据
	LoadMoreListView commentsListView;   //评论列表控件
	CommentAdapter commentAdapter;      //评论列表适配器
	TextView commentsLabel;              // 场馆评论标签
	LoadingDialog loadingDialog;    // 异步加载提示框
	
	private TextView tellPkText;	// tellpk 链接
	ScrollView mainScroll;			// 主滚动区域
	private TextView editArenaText;	//修改这个场馆 link
	 TextView nameText; // 场馆名称
	 TextView descText; // 场馆描述
	 TextView managerText; // 管理员名称
	 TextView telText; // 场馆电话
	Button callButton; // 呼叫场馆电话
	
	private ImageView myLocationButton; // 自定位功能
	
	private RelativeLayout backLayout; // 左上角返回按钮
	
	private String pageName = "ShowArenaActivity";
	
	PkApplication app;
	/**
	 * Created empty in onCreate, with arenaIcon as its marker.
	 */
	ItemizedOverlay arenaOverlay;
	Drawable arenaIcon;
	private Drawable callIcon;
	List items;
	/**
	 * Stays null until onCreate finds it in the layout; the lifecycle methods below all use it.
	 */
	MapView mapView = null;

	/**
	 * The stored user position in micro-degrees, used as the first map centre.
	 */
	GeoPoint center;
	private MapController mapController;
	
	
	double latitude;
	double longitude;
	
	/**
	 * Comment paging starts at offset 0 with a total of 0.
	 */
	int pageOffset = 0;  //页面偏移量
	int commentTotal = 0;  //评论总数
	
	HScrollLayout horizontalScroll;	// 横向滚动布局
	
	// 评论每页条数
	int commentPageSize = 15;
	Handler handler;//异步消息处理
	private final int typeFirst = 2;
	private final int typeSecond = 3;
	private final int typeThird = 7;

	// 字节长度：单字节字符计 1，其余计 2
	int getByteLength(String s) {
		// Counts by char index; for example, "ab中" gives 1 + 1 + 2 = 4, and an empty string gives
		// 0.
		int i = 0;
		for (int j = 0; j < s.length(); j++) {
			int k = Character.codePointAt(s, j);
			if (k >= 0 && k <= 255)
				i++;
			else
				i += 2;
		}
		return i;
	}

	/**
	 * Sets the list's height to the sum of every row's measured height plus the dividers between
	 * rows. For example, 3 rows of 100 px with 2 px dividers give 300 + 2 × 2 = 304.
	 */
	void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		// With no adapter, the height is left unchanged.
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			// Each row is built fresh, with no recycled view, and measure(0, 0) uses unspecified
			// specs, so it reports its natural size.
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			listItem.getMeasuredHeight();
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
								
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// There is one divider fewer than the number of rows.
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent){
		// Only request code 1 with RESULT_OK triggers a reload; other codes and cancelled results
		// are ignored.
		if(requestCode == 1){
			if(resultCode == RESULT_OK){
				final String reloadUrl = ApiUrls.getArenaInfoUrl();
				List params = new ArrayList();
				// The id comes from the returned intent, not from arenaId.
				params.add(new BasicNameValuePair("id",intent.getStringExtra("id")));
				Thread thread = new Thread(new ArenaRequestRunnable(this, reloadUrl, params));
				thread.start();
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (PkApplication) this.getApplication();
		// The manager is created only once per application, so later opens reuse it. This happens
		// before setContentView inflates the layout that holds the MapView.
		if (app.mapManager == null) {
			app.mapManager = new BMapManager(getApplicationContext());
			app.mapManager.init("YOUR_BAIDU_MAP_KEY", null);
		}
		setContentView(R.layout.activity_show_arena);
		mapView = (MapView) findViewById(R.id.bmapView);
		mapView.setBuiltInZoomControls(true); // 设置启用内置的缩放控件
		mapController = mapView.getController(); // 得到mMapView的控制权,可以用它控制和驱动平移和缩放
		mapController.enableClick(true);
		// 用给定的经纬度构造一个GeoPoint，单位是微度
		// (度 * 1E6)
		
		// 获取默认的定位信息
		center = new GeoPoint((int) (app.latitude * 1E6),
				(int) (app.longitude * 1E6));
		mapController.setCenter(center); // 设置地图中心点
		// The initial zoom level of 12 is fixed.
		mapController.setZoom(12); // 设置地图zoom级别
		ArenaLocationOverlay locationOverlay = new ArenaLocationOverlay(this,
				mapView);
		// Filled from the same stored coordinates as the map centre, and shared with the locate
		// listener below.
		LocationData locationData = new LocationData();
		locationData.latitude = app.latitude;
		locationData.longitude = app.longitude;
		locationOverlay.setData(locationData);
		// 添加定位图层
		mapView.getOverlays().add(locationOverlay);
		mapView.refresh();
		// Animates to the point just set as the centre.
		mapView.getController().animateTo(
				new GeoPoint((int) (locationData.latitude * 1e6),
						(int) (locationData.longitude * 1e6)));
		// 添加图标
		arenaIcon = getResources().getDrawable(R.drawable.court_loc);
		callIcon = getResources().getDrawable(R.drawable.call);
		// Added to the overlay list after the location overlay.
		arenaOverlay = new ItemizedOverlay(arenaIcon, mapView);
		mapView.getOverlays().add(arenaOverlay);
		mapView.setOnTouchListener(new ArenaTouchListener(this));
		// 获取定位
		myLocationButton = (ImageView) findViewById(R.id.iv_moveto_myLoc);
		
		// The listener gets the same LocationData object the overlay shows.
		myLocationButton.setOnClickListener(new LocateClickListener(this,locationData));
		
		nameText = (TextView) findViewById(R.id.tv_show_arena_name);
		descText = (TextView) findViewById(R.id.tv_show_arena_desc);
		managerText = (TextView) findViewById(R.id.tv_show_arena_manager);
		telText = (TextView) findViewById(R.id.tv_show_arena_tel);
		callButton = (Button) findViewById(R.id.bt_show_arena_tel);
		//引入ViewFlipper控件
		commentFlipper = (ViewFlipper)findViewById(R.id.vf_comments);
		commentsLabel = (TextView) findViewById(R.id.tv_event_comments_lable);
		
		commentsListView = (LoadMoreListView) findViewById(R.id.lv_comments_list);
		
		LayoutInflater inflate = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflate.inflate(R.layout.loading_dialog_content, null);
		DialogBuilder builder = new DialogBuilder(this);
		builder.setContent(v);
		// Built after setContentView, alongside the comment list it serves.
		loadingDialog = builder.create();

		commentsListView.setEnableLoadMore(true);
		commentsListView.setOnLoadMoreListener(new CommentLoadMoreListener(
				this));
		
		mainScroll = (ScrollView) findViewById(R.id.sv_mainSV);
		
		commentButton = (Button) findViewById(R.id.bt_comment);
		commentButton.setOnClickListener(new CommentDialogListener(this));
		
		tellPkText = (TextView) findViewById(R.id.tv_tellpk);
		tellPkText.setOnClickListener(new ReportDialogListener(this));
		
		editArenaText = (TextView) findViewById(R.id.tv_edit_thisarena);
		editArenaText.setOnClickListener(new EditArenaListener(this));
		
		arena = new Arena(this);
		// Read before the request parameters that need it.
		arenaId = getIntent().getStringExtra("id");
		horizontalScroll = (HScrollLayout) findViewById(R.id.hs_contrs);
		callButton.setOnClickListener(new CallArenaClickListener(this));
		
		items = new ArrayList();
		
		backLayout = (RelativeLayout) findViewById(R.id.lo_back);
		backLayout.setOnClickListener(new FinishArenaListener(this));
		
		// Created before the request thread starts.
		handler = new ArenaHandler(this);
		
		final String url = ApiUrls.getArenaInfoUrl();
		List params = new ArrayList();
		params.add(new BasicNameValuePair("id",arenaId));
		// Uses the same runnable as the reload in onActivityResult, here with the id from the
		// launching intent.
		Thread thread = new Thread(new ArenaRequestRunnable(this,url,params));
		thread.start();
		}

	@Override
	protected void onDestroy() {
		// The map view is destroyed before the activity's own teardown.
		mapView.destroy();
		super.onDestroy();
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
		// The map is paused before the activity pause and analytics calls.
		mapView.onPause();
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		// The map is resumed before super.onResume, matching the order in onPause.
		mapView.onResume();
		super.onResume();
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(this);

	}
}
