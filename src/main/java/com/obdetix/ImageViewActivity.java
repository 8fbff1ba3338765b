/*
 * Shows a swipeable pager of images whose locations arrive in the intent's "data" list, with the
 * uploader's name from "users" at the same index, opening at "index". The activity owns an
 * ImageWorker with its own memory cache and exposes it through getImageLoader. The cache is
 * flushed and the references are dropped in onDestroy. A page-change listener is given both lists
 * to follow swipes.
 */
package com.obdetix;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ImageViewActivity extends Activity {

	/**
	 * Created in onCreate and set to null in onDestroy, so getImageLoader returns null after the
	 * activity is destroyed.
	 */
	private com.obdetix.imageloader.ImageWorker imageLoader;
	private PkApplication app;
	private String tag = "ImageViewActivity";
	ViewPager viewPager;
	TextView indexView, uploaderView;
	private com.obdetix.adapter.ImagePagerAdapter pagerAdapter;
	
	public com.obdetix.imageloader.ImageWorker getImageLoader() {
		return imageLoader;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_view);

		app = (PkApplication) this.getApplication();
		app.addActivity(this);

		// 1024 × 1024 × 5 = 5,242,880, set as the cache's memCacheSize.
		int memCacheSize = 1024 * 1024 * 5;
		com.obdetix.imageloader.ImageLoaderOptions options = new com.obdetix.imageloader.ImageLoaderOptions(
				this, "ImageView");
		options.memCacheSize = memCacheSize;
		options.cacheEnabled = true;
		imageLoader = new com.obdetix.imageloader.ImageWorker(this);
		// The cache must be attached before the pager adapter is created and starts asking for
		// images.
		imageLoader.setCache(new com.obdetix.imageloader.ImageCache(options));
		

		viewPager = (ViewPager) findViewById(R.id.vp_showPic);
		indexView = (TextView) findViewById(R.id.tv_index);
		uploaderView = (TextView)findViewById(R.id.tv_upload_user);
		ArrayList<String> localData = getIntent().getStringArrayListExtra("data");
		ArrayList<String> uploaders = getIntent().getStringArrayListExtra("users");
		// The returned list is not kept.
		getIntent().getStringArrayListExtra("userids");
		// The start page falls back to 0 when no index is given.
		int index = getIntent().getIntExtra("index", 0);

		pagerAdapter = new com.obdetix.adapter.ImagePagerAdapter(this, localData);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(index);

		// The label is 1-based: index 2 of 5 images shows "3/5". Both lists must be present, and
		// "users" needs an entry at index, or these lines throw.
		indexView.setText((index + 1) + "/" + localData.size());
		uploaderView.setText(uploaders.get(index));
		
		viewPager
				.setOnPageChangeListener(new ImagePageChangeListener(this, localData, uploaders));

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The cache is flushed while imageLoader is still set, then the references are cleared.
		imageLoader.flushCache();
		imageLoader = null;
		pagerAdapter = null;
		viewPager = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.in_from_left,
					R.anim.out_to_right);

			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This call is paired with the onPause calls under the same tag.
		MobclickAgent.onPageStart(tag); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(tag);
		MobclickAgent.onPause(this);
	}

}
