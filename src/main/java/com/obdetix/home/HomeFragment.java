/*
 * Home screen that lists nearby events page by page, filtered by type, distance and level, in a
 * pull-to-refresh list under a ViewFlipper. initViews runs from onActivityCreated; it builds the
 * filter dialog, wires the list's refresh and load-more listeners and starts the first load.
 * loadData starts a request on a new thread when a location is known and otherwise registers a
 * location listener. HomeHandler turns request replies into items, offset and total. The
 * package-visible fields are the state shared with those listeners and with the handler.
 */
package com.obdetix.home;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.obdetix.PkApplication;
import com.obdetix.R;
import com.obdetix.adapter.EventListAdapter;
import com.obdetix.util.ApiUrls;
import com.obdetix.util.LoginStatus;
import com.obdetix.view.DialogBuilder;
import com.obdetix.view.LoadingDialog;
import com.obdetix.view.PullRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HomeFragment extends Fragment {
	FragmentActivity activity;
	PullRefreshListView listView;
	EventListAdapter adapter;
	ViewFlipper viewFlipper;
	private Button retryBtn;
	private RelativeLayout filterLayout;
	private FilterPopupWindow filterPopup;
	Handler handler;
	
	LoadingDialog filterDialog;
	
	
	/**
	 * Time of the current first-page request, formatted "yyyy-MM-dd HH:mm:ss"; load-more requests
	 * resend this value instead of taking a new time.
	 */
	String lastRefreshTime="";
	/**
	 * Count of events already requested; HomeHandler adds pageSize after each parsed page, and
	 * LoadMoreListener stops once this reaches total.
	 */
	int offset = 0;
	int pageSize = 5;
	/**
	 * Event total reported in the last first-page reply that was parsed.
	 */
	int total = 0;
	/**
	 * Distance filter sent with each request; initViews highlights a button only for 5, 15, 50 or
	 * 100.
	 */
	int distance = 5;
	int pendingDistance = 5;
	String typeFilter = "all";
	String pendingTypeFilter = "all";
	String levelFilter = "all";
	String pendingLevelFilter = "all";
	long refreshInterval = 2000;
	long lastRequestTime = 0;

	
	/**
	 * Raw list of Event objects that backs the adapter; it is null until the first load begins.
	 */
	List items;
	/**
	 * HomeHandler sets this around replacing the adapter; volatile makes a write on one thread
	 * visible to reads on other threads.
	 */
	volatile boolean loading;
	PkApplication app;
	/**
	 * Needs getView and activity, so it is only valid from onActivityCreated onward.
	 */
	private void initViews(){
		View view = getView();
		// Set before loadData runs at the end of this method, since loadData reads the location
		// and request manager from it.
		app = (PkApplication)activity.getApplication();
		handler = new HomeHandler(this);
		
		viewFlipper = (ViewFlipper)view.findViewById(R.id.fragment_home_viewflipper);
		retryBtn = (Button)view.findViewById(R.id.fragment_home_retryBtn);
		retryBtn.setOnClickListener(new HomeRetryClickListener(this));
		filterLayout = (RelativeLayout)view.findViewById(R.id.lo_filter);
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View filterView = inflater.inflate(R.layout.dialog_filter, null);
		
		
		Button typeFilter_bt_all = (Button)filterView.findViewById(R.id.filtertype_bt_all);
		Button typeFilter_bt_activity = (Button)filterView.findViewById(R.id.filtertype_bt_activity);
		Button typeFilter_bt_match = (Button)filterView.findViewById(R.id.filtertype_bt_match);
		Button typeFilter_bt_teach = (Button)filterView.findViewById(R.id.filtertype_bt_teach);
		
		// Highlights the button that matches the current filter; an unrecognised value highlights
		// none.
		if(typeFilter.equals("all")){
			typeFilter_bt_all.setBackgroundResource(R.drawable.green_btn_pressed);
		}
		else if(typeFilter.equals("activity")){
			typeFilter_bt_activity.setBackgroundResource(R.drawable.green_btn_pressed);
		}
		else if(typeFilter.equals("match")){
			typeFilter_bt_match.setBackgroundResource(R.drawable.green_btn_pressed);
		}
		else if(typeFilter.equals("teach")){
			typeFilter_bt_teach.setBackgroundResource(R.drawable.green_btn_pressed);
		}
		FilterTypeClickListener typeFilter_listener = new FilterTypeClickListener(this, typeFilter_bt_all, typeFilter_bt_activity, typeFilter_bt_match, typeFilter_bt_teach);
		typeFilter_bt_all.setOnClickListener(typeFilter_listener);
		typeFilter_bt_activity.setOnClickListener(typeFilter_listener);
		typeFilter_bt_match.setOnClickListener(typeFilter_listener);
		typeFilter_bt_teach.setOnClickListener(typeFilter_listener);
		
		
		Button disFilter_bt_five = (Button)filterView.findViewById(R.id.filterdis_bt_five);
		Button disFilter_bt_tenfive = (Button)filterView.findViewById(R.id.filterdis_bt_tenfive);
		Button disFilter_bt_fifty = (Button)filterView.findViewById(R.id.filterdis_bt_fifty);
		Button disFilter_bt_all = (Button)filterView.findViewById(R.id.filterdis_bt_all);
		
		// With the default distance of 5, only the five button starts highlighted.
		if(distance==5){
			disFilter_bt_five.setBackgroundResource(R.drawable.green_btn_pressed);
		}
		else if(distance==15){
			disFilter_bt_tenfive.setBackgroundResource(R.drawable.green_btn_pressed);
		}
		else if(distance==50){
			disFilter_bt_fifty.setBackgroundResource(R.drawable.green_btn_pressed);
		}
		else if(distance==100){
			disFilter_bt_all.setBackgroundResource(R.drawable.green_btn_pressed);
		}
		FilterDistanceClickListener disFilter_listener = new FilterDistanceClickListener(this,disFilter_bt_five, disFilter_bt_tenfive, disFilter_bt_fifty, disFilter_bt_all);
		disFilter_bt_five.setOnClickListener(disFilter_listener);
		disFilter_bt_tenfive.setOnClickListener(disFilter_listener);
		disFilter_bt_fifty.setOnClickListener(disFilter_listener);
		disFilter_bt_all.setOnClickListener(disFilter_listener);
		
		Button levelFilter_All = (Button)filterView.findViewById(R.id.filterlevel_bt_all);
		Button levelFilter_One = (Button)filterView.findViewById(R.id.filterlevel_bt_1);
		Button levelFilter_two = (Button)filterView.findViewById(R.id.filterlevel_bt_2);
		Button levelFilter_three = (Button)filterView.findViewById(R.id.filterlevel_bt_3);
		
		// Level values are compared as strings such as "1.0", so "1" would highlight nothing.
		if(levelFilter.equals("all")){
			levelFilter_All.setBackgroundResource(R.drawable.green_btn_pressed);
		}
		else if(levelFilter.equals("1.0")){
			levelFilter_One.setBackgroundResource(R.drawable.green_btn_pressed);
		}
		else if(levelFilter.equals("2.0")){
			levelFilter_two.setBackgroundResource(R.drawable.green_btn_pressed);
		}
		else if(levelFilter.equals("3.0")){
			levelFilter_three.setBackgroundResource(R.drawable.green_btn_pressed);
		}
		FilterLevelClickListener levelFilter_listener = new FilterLevelClickListener(this, levelFilter_All, levelFilter_One, levelFilter_two, levelFilter_three);
		levelFilter_All.setOnClickListener(levelFilter_listener);
		levelFilter_One.setOnClickListener(levelFilter_listener);
		levelFilter_two.setOnClickListener(levelFilter_listener);
		levelFilter_three.setOnClickListener(levelFilter_listener);
		
		
		
		// Confirming goes to FilterConfirmListener; the negative button has no listener and only
		// closes the dialog.
		filterDialog = new DialogBuilder(activity)
							.setTheme(R.style.FilterDialog)
							.setTitle("PK活动筛选")
							.setView(filterView)
							.setNegativeButton("取消", null)
							.setPositiveButton("确定", new FilterConfirmListener(this)).create();

		filterPopup = new FilterPopupWindow(activity);
		filterPopup.setListener(new ListenerStub(this));
		
		
		filterLayout.setOnClickListener(new DialogToggleClickListener(this));
		
		
		
		listView = (PullRefreshListView)view.findViewById(R.id.main_pullRefreshLayout_listview);
		listView.setEnablePullRefresh(true);
		listView.setEnableLoadMore(true);
		listView.setOnItemClickListener(new EventItemClickListener(this));
		listView.setOnLoadMoreListener(new LoadMoreListener(this));
		listView.setOnRefreshListener(new RefreshListener(this));
		// When the view is rebuilt with a list still held, the existing items are shown again
		// without a new request.
		if(items!=null){
			adapter = new EventListAdapter(activity, items);
			listView.setAdapter(adapter);
		}
		else{
			// A fresh load starts only for logged-in or guest status; NOTAUTH shows child 1, and
			// any other status leaves the flipper on the child the layout sets.
			if((app.getRequestManager().status==LoginStatus.LOGINED||
				app.getRequestManager().status==LoginStatus.GUEST)){
				items = new ArrayList();
				loadData(distance, 0);
			}
			else if (app.getRequestManager().status==LoginStatus.NOTAUTH) {
				viewFlipper.setDisplayedChild(1);
			}
		}
	}
	
	/**
	 * The parameters shadow the fields of the same names, so callers must pass the distance and
	 * offset to use. This method always stamps a new lastRefreshTime and shows loading child 2
	 * before sending the request.
	 */
	final void loadData(int distance, int offset){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.CHINA);
		lastRefreshTime = sdf.format(new Date());
		viewFlipper.setDisplayedChild(2);
		if(app.hasLocation()){
			Log.v("HomeFragment", "the location is obtained.");
			final String url = ApiUrls.getAroundEventsUrl(app.longitude, app.latitude, lastRefreshTime, offset, distance, typeFilter, levelFilter);
			// The request runs on a plain new thread, so the UI thread is never blocked by it.
			SearchResultTask task = new SearchResultTask(HomeFragment.this, url);
			Thread t =  new Thread(task);
			t.start();
		}
		else{
			Log.v("HomeFragment", "the location is null so far.");
			// the request is sent once a location fix arrives
			app.locationClient.registerLocationListener(new LocationSearchListener(this, offset, distance));
			// The client is started only if it is not running yet; requestLocation then asks for a
			// fix either way.
			if(!app.locationClient.isStarted()){
				app.locationClient.start();
			}
			app.locationClient.requestLocation();
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Assigned before initViews, which uses it throughout.
		activity = getActivity();
		initViews();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent; the returned view is what getView gives initViews.
		return inflater.inflate(R.layout.fragment_home, null);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Paired with onPageStart in onResume under the same page name.
		MobclickAgent.onPageEnd("HomeFragment");
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("HomeFragment");
	}
	
	
}
