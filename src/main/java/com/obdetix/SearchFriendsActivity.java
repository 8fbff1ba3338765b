/*
 * Screen for searching friends by keyword. onCreate binds the search box, the result message area
 * and its action button, and builds a loading dialog from an inflated layout. It then attaches
 * listeners for search and back and creates a SearchFriendsHandler. Those objects each receive
 * this activity, and the fields they could reach are package-visible. Analytics page tracking
 * brackets every resume and pause.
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
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdetix.view.DialogBuilder;
import com.obdetix.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

public class SearchFriendsActivity extends Activity {
	private Button searchButton; //  搜索
	EditText searchEdit; // 搜索输入框
	Handler handler; // 异步消息处理
	TextView messageText; // 提示文字
	Button actionButton; // 动作按钮
	RelativeLayout messageLayout; // 提示信息父容器
	LoadingDialog loadingDialog; // 加载提示框 
	String searchKeyword; // 搜索关键字
	private RelativeLayout backLayout; // 左上角返回按钮

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_friends);
		searchEdit =(EditText) findViewById(R.id.et_friends_search);
		searchButton = (Button) findViewById(R.id.bt_friends_search);
		messageText = (TextView)findViewById(R.id.tv_friends_search_message);
		actionButton = (Button)findViewById(R.id.bt_friends_search_action);
		messageLayout = (RelativeLayout)findViewById(R.id.lo_friends_search_message);
		
		// 初始化异步加载提示框
		LayoutInflater inflate = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, and used only as the dialog's content.
		View v = inflate.inflate(R.layout.loading_dialog_content, null);
		DialogBuilder builder = new DialogBuilder(this);
		builder.setContent(v);
		// Built once here and kept for reuse by later searches on this screen.
		loadingDialog = builder.create();
		
		backLayout = (RelativeLayout) findViewById(R.id.lo_back);
		
		backLayout.setOnClickListener(new SearchFriendsBackListener(this));
		searchButton.setOnClickListener(new SearchFriendsClickListener(this));
		// Assigned last, after every view and the dialog already exist.
		handler = new SearchFriendsHandler(this);
		
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Only the first press (repeat count 0) finishes the screen, sliding out to the right.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			flag = true;
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	private final String pageName = "SearchFriendsActivity";
	@Override
	protected void onPause() {
		super.onPause();
		// Page end is logged before the session pause, the reverse of the order used in onResume.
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
