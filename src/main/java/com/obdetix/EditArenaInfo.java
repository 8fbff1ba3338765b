/*
 * Collects an arena's name, address, phone and manager in EditTexts, each capped by its own length
 * watcher, and a position on a Baidu map. onCreate sets up the shared map manager and the map
 * centered on the user's stored position, with a location overlay and a marker overlay. In edit
 * mode it then fills the form from the passed arena. longitude and latitude hold the picked point
 * in degrees and are shared with the map listeners and the save listener, while handler, an
 * ArenaEditHandler, receives the create and update replies.
 */
package com.obdetix;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.obdetix.model.Arena;
import com.obdetix.view.DialogBuilder;
import com.obdetix.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;

/**
 * Form to add an arena ("type" "new") or edit the one passed as "arena" ("type" "edit"). The
 * position is picked by tapping the map or the user's own marker; ArenaSaveListener sends it.
 */
public class EditArenaInfo extends Activity {

	LoadingDialog loadingDialog;	// 异步加载提示框
	Handler handler;				// 异步消息处理
	String mode;					// "new" 或 "edit"
	Arena arena;					// 正在编辑的场馆
	EditText nameEdit, managerEdit, addressEdit, telEdit;
	ScrollView scrollView;
	MapView mapView;
	ItemizedOverlay overlay;		// 所选位置标志
	Drawable markerIcon;
	LocationData myLocation;		// 我的位置
	GeoPoint centerPoint;
	double longitude;				// 所选位置，0 表示未选
	double latitude;

	private String pageName = "EditArenaInfo";

	// 字节长度：单字节字符计 1，其余计 2
	int getByteLength(Context context, String s) {
		// Counts by UTF-16 unit position: each position whose code point is 0 to 255 adds 1, any
		// other adds 2, and an empty string gives 0. For "ab中" that is 1+1+2=4. A character
		// outside the BMP adds 4, since its high and low surrogate positions are both above 255.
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

	// 两点间距离，单位公里，保留两位小数
	double getDistance(double lng1, double lat1, double lng2, double lat2) {
		// Haversine formula on a sphere of radius 6378137 m, with inputs in degrees; the metres
		// are turned into kilometres and rounded half up to two places. Example: (120, 30) to
		// (120, 31) gives an angle of π/180 ≈ 0.0174533 rad, which is 111319.49 m, returned as
		// 111.32.
		double radLat1 = Math.toRadians(lat1);
		double radLat2 = Math.toRadians(lat2);
		double latDiff = radLat1 - radLat2;
		double lngDiff = Math.toRadians(lng2) - Math.toRadians(lng1);
		double angle = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(latDiff / 2D), 2D) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(lngDiff / 2D), 2D)));
		double distance = angle * 6378137D;
		BigDecimal b = new BigDecimal(distance / 1000);
		return b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PkApplication app = (PkApplication) this.getApplication();
		// The map manager lives on the application and is created once; it is set up before
		// setContentView inflates the layout holding the MapView.
		if (app.mapManager == null) {
			app.mapManager = new BMapManager(getApplicationContext());
			app.mapManager.init("YOUR_BAIDU_MAP_KEY", null);
		}
		setContentView(R.layout.activity_edit_arena);

		LayoutInflater inflate = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflate.inflate(R.layout.loading_dialog_content, null);
		DialogBuilder builder = new DialogBuilder(this);
		builder.setContent(v);
		loadingDialog = builder.create();
		handler = new ArenaEditHandler(this);

		mode = getIntent().getStringExtra("type");
		TextView title = (TextView) findViewById(R.id.tv_edit_arena_title);
		nameEdit = (EditText) findViewById(R.id.et_arena_name);
		addressEdit = (EditText) findViewById(R.id.et_arena_address);
		telEdit = (EditText) findViewById(R.id.et_arena_tel);
		managerEdit = (EditText) findViewById(R.id.et_arena_manager);
		nameEdit.addTextChangedListener(new ArenaNameLengthWatcher(this));
		addressEdit.addTextChangedListener(new AddressLengthWatcher(this));
		telEdit.addTextChangedListener(new TelLengthWatcher(this));
		managerEdit.addTextChangedListener(new ManagerLengthWatcher(this));
		scrollView = (ScrollView) findViewById(R.id.sv_edit_arena);

		// 我的位置
		myLocation = new LocationData();
		myLocation.latitude = app.latitude;
		myLocation.longitude = app.longitude;
		// GeoPoint takes integer microdegrees, latitude first; the cast truncates, so 31.2304567
		// becomes 31230456.
		centerPoint = new GeoPoint((int) (myLocation.latitude * 1e6),
				(int) (myLocation.longitude * 1e6));

		mapView = (MapView) findViewById(R.id.bmapView);
		mapView.setBuiltInZoomControls(true);
		MapController mapController = mapView.getController();
		mapController.enableClick(true);
		mapController.setCenter(centerPoint);
		mapController.setZoom(12);
		CurrentLocationOverlay locationOverlay = new CurrentLocationOverlay(this, mapView);
		locationOverlay.setData(myLocation);
		mapView.getOverlays().add(locationOverlay);
		markerIcon = getResources().getDrawable(R.drawable.court_loc);
		// The marker overlay starts empty in new mode; in edit mode it gets the arena's stored
		// position below.
		overlay = new ItemizedOverlay(markerIcon, mapView);
		mapView.getOverlays().add(overlay);
		mapView.setOnTouchListener(new ScrollLockTouchListener(this));
		mapView.regMapTouchListner(new MapClickPicker(this));

		// Any type other than "new" is handled as an edit and expects the "arena" extra.
		if (mode.equals("new")) {
			title.setText(R.string.arena_add_title);
			arena = new Arena(this);
		} else {
			title.setText(R.string.arena_edit_title);
			arena = (Arena) getIntent().getSerializableExtra("arena");
			nameEdit.setText(arena.getName());
			addressEdit.setText(arena.getDesc());
			telEdit.setText(arena.getTel());
			managerEdit.setText(arena.getManager());
			// 原位置作为已选位置；页面尚未载入的场馆还没有位置
			if (arena.getLng() != null && !arena.getLng().equals("")) {
				// An arena with no stored longitude leaves longitude and latitude at 0, so no
				// point counts as picked; latitude is taken to be present whenever longitude is.
				longitude = Double.parseDouble(arena.getLng());
				latitude = Double.parseDouble(arena.getLat());
				GeoPoint p = new GeoPoint((int) (latitude * 1e6), (int) (longitude * 1e6));
				OverlayItem item = new OverlayItem(p, null, null);
				item.setMarker(markerIcon);
				overlay.addItem(item);
				// The map is recentered on the stored point instead of the user's position.
				mapController.setCenter(p);
			}
		}
		// Redraws the map after the overlays were added or filled.
		mapView.refresh();

		ImageView locateButton = (ImageView) findViewById(R.id.iv_moveto_myLoc);
		locateButton.setOnClickListener(new CenterOnLocationListener(this, myLocation));
		Button saveButton = (Button) findViewById(R.id.bt_arena_save);
		saveButton.setOnClickListener(new ArenaSaveListener(this));
		RelativeLayout backLayout = (RelativeLayout) findViewById(R.id.lo_back);
		backLayout.setOnClickListener(new BackClickListener(this));
	}

	@Override
	protected void onDestroy() {
		// The map view is destroyed before the activity's own teardown; onPause and onResume
		// likewise forward to it.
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
		mapView.onPause();
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(this);
	}
}
