/*
 * Settings screen with feedback, about, update-check and logout entries plus a back control, each
 * wired to a listener that receives this activity. onCreate registers the activity with the
 * application, creates an UpdateCheckHandler, and reads the "newurl" extra. A non-empty value
 * reveals the new-version icon. getByteLength weighs a string with code points 0–255 as 1 and all
 * others as 2.
 */
package com.obdetix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;

public class SettingActivity extends Activity {

	private RelativeLayout aboutLayout,feedbackLayout,updateLayout,backLayout;
	private Button logoutButton;
	PkApplication app;
	Handler handler;
	String newUrl;
	private ImageView newVersionIcon;
	// 字节长度：单字节字符计 1，其余计 2
	final int getByteLength(String s)
	    {
	        // Walks the string by char index; for example, "ab中" gives 1 + 1 + 2 = 4, and an empty
	        // string gives 0.
	        int i = 0;
	        int j = 0;
	        for(; j < s.length(); j++)
	        {
	            int k = Character.codePointAt(s, j);
	            if(k >= 0 && k <= 255)
	                i++;
	            else
	                i += 2;
	        }

	        return i;
	    }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		
		app = (PkApplication) this.getApplication();
		app.addActivity(this);
		// Created before any listener is attached.
		handler = new UpdateCheckHandler(this);
		newUrl = "";
		newVersionIcon = (ImageView) findViewById(R.id.iv_newVersion);
		Intent intent = getIntent();
		// The caller must supply "newurl"; an empty value means no newer version, so the icon
		// keeps the visibility set in the layout.
		newUrl = intent.getStringExtra("newurl");
		if(!newUrl.equals("")){
			newVersionIcon.setVisibility(View.VISIBLE);
		}
		backLayout = (RelativeLayout) findViewById(R.id.activity_setting_backLayout);
		backLayout.setOnClickListener(new CloseClickListener(this));
		feedbackLayout = (RelativeLayout) findViewById(R.id.activity_setting_feedback);
		feedbackLayout.setOnClickListener(new FeedbackDialogListener(this));
		aboutLayout = (RelativeLayout) findViewById(R.id.activity_setting_about);
		aboutLayout.setOnClickListener(new AboutClickListener(this));
		updateLayout = (RelativeLayout) findViewById(R.id.activity_setting_update);
		updateLayout.setOnClickListener(new UpdateClickListener(this));
		logoutButton = (Button) findViewById(R.id.activity_setting_logoutBtn);
		logoutButton.setOnClickListener(new LogoutClickListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event){
		// Back finishes with a slide to the right, and the event is then still passed to the
		// default handling, whose result is returned.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.in_from_left,
					R.anim.out_to_right);
		}
		return  super.onKeyDown(keyCode,event);
	}
	
	private String pageName = "SettingActivity";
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
