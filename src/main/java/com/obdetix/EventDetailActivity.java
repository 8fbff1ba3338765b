/*
 * Shows one event's details: it loads views from the layout, attaches a separate listener class
 * for each control, and fetches the event from the server with LoadEventDetailTask while a loading
 * dialog is shown. The event id, initiator id, days left, list position and a serialized Event
 * come from the starting intent, and nothing is fetched unless that intent carries "eventid".
 * Adding a photo is a chain of activity results: a camera result (request 1) or a gallery pick
 * (request 2) is passed to PhotoUploadActivity as request 3, and a successful upload reloads the
 * details. Each helper listener, the Handler and the task are given this activity instance.
 */
package com.obdetix;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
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

import com.obdetix.imageloader.StorageUtils;
import com.obdetix.model.Event;
import com.obdetix.util.ApiUrls;
import com.obdetix.view.HScrollLayout;
import com.obdetix.view.HScrollPhotoLayout;
import com.obdetix.view.LoadMoreListView;
import com.obdetix.view.LoadingDialog;
import com.obdetix.view.DialogBuilder;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EventDetailActivity extends Activity {

	/**
	 * Used both as the log tag and as the page name reported to analytics in onResume and onPause.
	 */
	private String tag = "EventDetailActivity";
	TextView nameView, levelView, startTimeView, courtView, eventTimeView,
			eventLevel2View, eventFeeView, eventDescView,
			eventPosLeftView, eventPosTotalView;
	ImageView callView;
	RelativeLayout eventCommentsLayout;
	private Button joinButton, commentsButton, exitButton, deleteButton,
			manageButton, comment2Button, comment3Button, comment4Button,
			pkQrcodeButton;
	private RelativeLayout backLayout, commentsLayout, upperHalfLayout,
			detailsLayout, refreshLayout;
	private ImageView headImageView;
	LoadMoreListView commentsListView, zansListView;
	ScrollView mainScrollView;
	RelativeLayout testTitleLayout;
	ViewFlipper commentsFlipper, headsFlipper, photosFlipper, buttonsFlipper;
	HScrollLayout headsScrollLayout;
	HScrollPhotoLayout photosScrollLayout;
	TextView commentsLabelView, commentsLabelJinView, zanView, zanJinView,
			photosLabelView;
	Button uploadPhotoButton, takePhotoButton, selectLocalButton;
	/**
	 * eventId, initialId and dayLeft stay null unless the starting intent carries "eventid".
	 */
	String eventId, saveDir, initialId, initiatorTel = "", dayLeft;
	private int position;
	/**
	 * commentsLocation and titleLocation hold two ints each, one x,y pair.
	 */
	int commentsLocation[] = new int[2], titleLocation[] = new int[2],
			loadedCount = 0, commentCount = 0, pageSize = 15,
			zanCount = 0;
	com.obdetix.adapter.CommentAdapter commentAdapter;
	com.obdetix.adapter.LikeAdapter zanAdapter;
	List playerList, photoList, commentList, zanList;
	private Bitmap headBitmap;
	File photoFile;
	final private int optionOne = 1;
	final private int optionTwo = 2;
	final private int optionThree = 3;
	final private int optionFour = 4;
	final private int optionFive = 5;
	final private int optionSix = 6;
	final private int optionSeven = 7;

	LoadingDialog loadingDialog;
	private int pageIndex = 0, pendingCount = 0, maxCount = 15, refreshState = 0;
	Event event;
	Handler handler;

	// Latin-1 characters count as one, all others as two
	int getByteLength(String text) {
		// Counts code units in Latin-1 as 1 and all others as 2, so "a中" gives 1 + 2 = 3 and an
		// empty string gives 0. A character outside the BMP is visited at both surrogate indexes
		// and counts 4.
		int result = 0;
		for (int i = 0; i < text.length(); i++) {
			int tmp = Character.codePointAt(text, i);
			if (tmp >= 0 && tmp <= 255)
				result++;
			else
				result = result + 2;
		}
		return result;
	}

	/**
	 * 回收图片内存
	 */
	final void recycleHeadBitmap() {
		// The null check and the reset to null make repeated calls harmless, because a recycled
		// bitmap is never touched again.
		if (headBitmap != null) {
			headBitmap.recycle();
			headBitmap = null;
		}
	}

	public void loadHeadImage() {
		// The head image is loaded only when the initiator's head key is longer than two characters.
		// The key is used as the image file name.
		if (event.getIniHead().length() > 2) {
			String username = event.getIniHead();

			// The key "abc" gives host + "/obdetix/upload/abc.jpg". The application-wide image
			// loader puts the result into headImageView.
			String imagePath = ApiUrls.host() + "/obdetix/upload/" + username + ".jpg";
			((PkApplication) getApplicationContext()).getImageLoader()
					.loadImage(imagePath, headImageView);
		}
	}

	/**
	 * Sets the list's fixed height to hold every row, so it can sit inside the ScrollView without
	 * scrolling on its own. With 3 rows of 40px and a divider of 2px, the height is 120 + 20 (half
	 * of the last row) + 2 × 2 = 144.
	 */
	void fitListViewHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();

		int totalHeight = 0;
		int previousHeight = 0;
		if (adapter != null) {
			// Rows are measured at most as wide as the list is now. Before layout that width is 0.
			int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
					View.MeasureSpec.AT_MOST);
			for (int i = 0; i < adapter.getCount(); i++) {
				// Passing null as convertView makes the adapter build a new row each time, so
				// measuring does not reuse a view.
				View listItem = adapter.getView(i, null, listView);
				listItem.measure(width, View.MeasureSpec.UNSPECIFIED);
				previousHeight = listItem.getMeasuredHeight();
				totalHeight += listItem.getMeasuredHeight();
			}

			// Adds half of the last row's height as extra room below the rows.
			totalHeight += previousHeight / 2;

			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalHeight
					+ (listView.getDividerHeight() * (adapter.getCount() - 1));
			listView.setLayoutParams(params);
		} else {
			return;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == RESULT_OK) {
			// The camera result carries no data intent, so the image location comes from
			// photoFile, which must be set before the camera is started.
			if (photoFile != null) {
				Intent intent = new Intent();
				intent.setClass(EventDetailActivity.this,
						PhotoUploadActivity.class);
				intent.putExtra("url", Uri.fromFile(photoFile).toString());
				intent.putExtra("eventid", event.getEventId());
				// "1" is sent for camera shots and "0" for gallery picks. Camera requests read the
				// id from event, while gallery requests use the eventId field.
				intent.putExtra("rotation", "1");
				startActivityForResult(intent, 3);
			} else
				Log.v(tag, "file is null, please check the photo taken.");
		} else if (requestCode == 2 && resultCode == RESULT_OK) {
			Intent intent = new Intent();
			intent.setClass(EventDetailActivity.this,
					PhotoUploadActivity.class);
			// Gallery results give the chosen image's content URI through data.getData().
			intent.putExtra("url", data.getData().toString());
			intent.putExtra("eventid", eventId);
			intent.putExtra("rotation", "0");
			startActivityForResult(intent, 3);
		} else if (requestCode == 3 && resultCode == RESULT_OK) {
			// After an upload succeeds, the whole detail is fetched again so the new photo shows
			// up.
			loadingDialog.show();
			String url = ApiUrls.getEventDetailUrl(eventId);

			LoadEventDetailTask loadEventDetailTask = new LoadEventDetailTask(this);
			loadEventDetailTask.execute(url, this);

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event_detail);

		PkApplication app = (PkApplication) this.getApplication();
		app.addActivity(this);
		playerList = new ArrayList<String>();

		refreshLayout = (RelativeLayout) this.findViewById(R.id.lo_refresh);
		headsFlipper = (ViewFlipper) this.findViewById(R.id.vf_heads);
		buttonsFlipper = (ViewFlipper) this.findViewById(R.id.vf_buttons);
		photosFlipper = (ViewFlipper) this.findViewById(R.id.vf_photos);
		photosScrollLayout = (HScrollPhotoLayout) this
				.findViewById(R.id.hs_photos);
		headsScrollLayout = (HScrollLayout) this.findViewById(R.id.hs_heads);
		headImageView = (ImageView) this.findViewById(R.id.lv_event_head);
		nameView = (TextView) this.findViewById(R.id.tv_event_name);
		levelView = (TextView) this.findViewById(R.id.tv_event_level);
		startTimeView = (TextView) this.findViewById(R.id.tv_event_starttime);
		courtView = (TextView) this.findViewById(R.id.tv_event_court);
		eventTimeView = (TextView) this.findViewById(R.id.tv_event_time);
		eventLevel2View = (TextView) this.findViewById(R.id.tv_event_level2);
		eventFeeView = (TextView) this.findViewById(R.id.tv_event_fee);
		eventDescView = (TextView) this.findViewById(R.id.tv_event_desc);
		eventPosLeftView = (TextView) this.findViewById(R.id.tv_event_posleft);
		eventPosTotalView = (TextView) this
				.findViewById(R.id.tv_event_postotal);

		detailsLayout = (RelativeLayout) this
				.findViewById(R.id.lo_event_details);
		eventCommentsLayout = (RelativeLayout) this
				.findViewById(R.id.lo_event_comments);

		commentsLayout = (RelativeLayout) this.findViewById(R.id.lo_comments);

		commentsLabelView = (TextView) this
				.findViewById(R.id.tv_event_comments_lable);
		commentsLabelJinView = (TextView) this
				.findViewById(R.id.tv_event_comments_lable_jin);
		zanView = (TextView) this.findViewById(R.id.tv_event_comments_zan);
		zanJinView = (TextView) this
				.findViewById(R.id.tv_event_comments_zan_jin);

		upperHalfLayout = (RelativeLayout) this
				.findViewById(R.id.lo_upper_half);

		commentsFlipper = (ViewFlipper) this.findViewById(R.id.vf_comments);
		deleteButton = (Button) this.findViewById(R.id.bt_delete);
		manageButton = (Button) this.findViewById(R.id.bt_manage);
		exitButton = (Button) this.findViewById(R.id.bt_exit);
		callView = (ImageView) this.findViewById(R.id.lv_call);
		pkQrcodeButton = (Button) this.findViewById(R.id.bt_pk_qrcode);
		joinButton = (Button) this.findViewById(R.id.bt_join);
		commentsButton = (Button) this.findViewById(R.id.bt_comments);

		comment2Button = (Button) this.findViewById(R.id.bt_comment2);
		comment3Button = (Button) this.findViewById(R.id.bt_comment3);
		comment4Button = (Button) this.findViewById(R.id.bt_comment4);

		backLayout = (RelativeLayout) this.findViewById(R.id.lo_back);

		photoList = new ArrayList<String>();
		commentList = new ArrayList<String>();
		photosLabelView = (TextView) this
				.findViewById(R.id.tv_event_photos_lable);

		mainScrollView = (ScrollView) this.findViewById(R.id.sv_mainSV);

		commentsListView = (LoadMoreListView) this
				.findViewById(R.id.lv_comments_list);
		// Both lists can load further pages. Only the comments list gets a load-more listener
		// here.
		commentsListView.setEnableLoadMore(true);
		zansListView = (LoadMoreListView) this
				.findViewById(R.id.lv_zans_list);
		zansListView.setEnableLoadMore(true);
		testTitleLayout = (RelativeLayout) this.findViewById(R.id.tv_test_title);
		uploadPhotoButton = (Button)  this.findViewById(R.id.bt_upload_photo);
		// The upload button stays invisible until something else makes it visible.
		uploadPhotoButton.setVisibility(View.INVISIBLE);

		saveDir = StorageUtils.getAppStorageDir("events");

		pkQrcodeButton.setOnClickListener(new QrCodeClickListener(
				EventDetailActivity.this));
		
		mainScrollView.setOnTouchListener(new ScrollWatcherTouchListener(EventDetailActivity.this));

		handler = new EventDetailHandler(EventDetailActivity.this);

		// The loading dialog's body is a layout inflated with no parent and wrapped by
		// DialogBuilder.
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.loading_dialog_content, null);
		DialogBuilder builder = new DialogBuilder(this);
		builder.setContentView(view);
		loadingDialog = builder.create();

		commentsListView.setOnLoadMoreListener(new LoadMoreListener(
				EventDetailActivity.this));
		// The like count labels start hidden.
		zanView.setVisibility(View.GONE);
		zanJinView.setVisibility(View.GONE);
		

		uploadPhotoButton.setOnClickListener(new UploadPhotoClickListener(this));
		exitButton.setOnClickListener(new LeaveEventClickListener(this));
		callView.setOnClickListener(new ContactDialogClickListener(this));
		joinButton.setOnClickListener(new JoinEventClickListener(this));

		// One listener instance serves all four comment buttons.
		CommentClickListener commentClickListener = new CommentClickListener(
				this);
		commentsButton.setOnClickListener(commentClickListener);
		comment2Button.setOnClickListener(commentClickListener);
		comment3Button.setOnClickListener(commentClickListener);
		comment4Button.setOnClickListener(commentClickListener);

		manageButton.setOnClickListener(new EventDescEditListener(this));
		deleteButton.setOnClickListener(new CancelEventClickListener(this));

		backLayout.setOnClickListener(new EventDetailFinishListener(this));
		headImageView.setOnClickListener(new OpenProfileListener(this));

		// An intent without "eventid" leaves event null. In that case the refresh listener below
		// is still attached, but no details are loaded.
		if (getIntent().hasExtra("eventid")) {
			eventId = getIntent().getStringExtra("eventid");
			initialId = getIntent().getStringExtra("iniid");
			dayLeft = getIntent().getStringExtra("dayleft");
			// The position falls back to 0 when the "pos" extra is missing.
			position = getIntent().getIntExtra("pos", 0);
			event = (Event) getIntent().getSerializableExtra("event");

			// The action buttons stay hidden until the detail load finishes.
			buttonsFlipper.setVisibility(View.GONE);
			String url = ApiUrls.getEventDetailUrl(eventId);

			loadingDialog.show();
			LoadEventDetailTask loadEventDetailTask = new LoadEventDetailTask(this);
			loadEventDetailTask.execute(url, this);
		}
		refreshLayout.setOnClickListener(new RefreshEventListener(this));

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
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
	}

	@Override
	protected void onResume() {
		// This call is paired with the onPageEnd and onPause calls in onPause, so each visible
		// span is reported under tag.
		super.onResume();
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
