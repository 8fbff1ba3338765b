/*
 * Shows a user's profile, picked by the "profileid" extra. onCreate builds a loading dialog, binds
 * the views, sets click listeners for back, events and report, and starts UserInfoLoadTask on the
 * profile URL. The package-visible views, userProfile, loadingDialog and profileHandler are
 * reachable from those helpers, which all receive this activity. loadUserFace displays the avatar
 * and needs userProfile to be set first. Page start and end go to MobclickAgent.
 */
package com.obdetix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdetix.model.User;
import com.obdetix.util.ApiUrls;
import com.obdetix.view.DialogBuilder;
import com.obdetix.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

public class ShowUserInfoActivity extends Activity {

    /**
     * Page name sent to MobclickAgent in onResume and onPause, so start and end events pair up.
     */
    private String pageName = "ShowUserInfoActivity";
    private RelativeLayout backLayout;
    private RelativeLayout eventsLayout;
    private RelativeLayout headLayout;
    private ImageView userFace;
    private int requestCode = 0;
    TextView nameView;
    TextView genderView;
    TextView signatureView;
    TextView yearsView;
    TextView levelView;
    TextView handView;
    TextView templateView;
    TextView racketView;
    /**
     * 加载提示框 *
     */
    LoadingDialog loadingDialog;
    /**
     * 性别图标 *
     */
    ImageView sexIcon;
    TextView eventTotalView;
    TextView eventIniView;
    private TextView profileReportView;
    /**
     * 被查看用户ID *
     */
    private String profileId;
    private User cachedProfile = null;
    /**
     * 个人资料 *
     */
    User userProfile;
    Handler profileHandler;

    /**
     * Needs userProfile set; builds host + "/obdetix/upload/" + head + ".jpg" and hands it to the
     * application's image loader, skipping heads of two characters or fewer, so an empty or short
     * head leaves the current image in place.
     */
    public void loadUserFace() {
        // 加载用户头像
        if (userProfile.getHead().length() > 2) {
            String faceUrl = ApiUrls.host() + "/obdetix/upload/" + userProfile.getHead() + ".jpg";
            PkApplication application = (PkApplication) getApplicationContext();
            application.getImageLoader().displayImage(faceUrl, userFace);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_show_user_info);
        PkApplication application = (PkApplication) getApplication();
        application.addActivity(this);
        LayoutInflater dialogInflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View dialogContent = dialogInflater.inflate(R.layout.loading_dialog_content, null);
        DialogBuilder builder = new DialogBuilder(this);
        builder.setContentView(dialogContent);
        // createLoadingDialog wraps the inflated loading_dialog_content view; the dialog is kept
        // in loadingDialog for later show calls.
        loadingDialog = builder.createLoadingDialog();
        backLayout = (RelativeLayout)findViewById(R.id.lo_back);
        eventsLayout = (RelativeLayout)findViewById(R.id.lo_theEvents);
        headLayout = (RelativeLayout)findViewById(R.id.user_detail_head);
        userFace = (ImageView)findViewById(R.id.user_detail_userface);
        nameView = (TextView)findViewById(R.id.user_detail_name);
        genderView = (TextView)findViewById(R.id.user_detail_gender);
        signatureView = (TextView)findViewById(R.id.user_detail_signature);
        yearsView = (TextView)findViewById(R.id.user_detail_years);
        levelView = (TextView)findViewById(R.id.user_detail_level);
        handView = (TextView)findViewById(R.id.user_detail_hand);
        templateView = (TextView)findViewById(R.id.user_detail_template);
        racketView = (TextView)findViewById(R.id.user_detail_racket);
        sexIcon = (ImageView)findViewById(R.id.iv_user_detail_sex);
        eventTotalView = (TextView)findViewById(R.id.tv_event_total);
        eventIniView = (TextView)findViewById(R.id.tv_event_ini);
        profileReportView = (TextView)findViewById(R.id.tv_profile_report);
        profileReportView.setOnClickListener(new ReportClickListener(this));
        // ReportResultHandler is created on the main thread in onCreate and kept in
        // profileHandler.
        profileHandler = new ReportResultHandler(this);
        // 返回按钮的事件
        backLayout.setOnClickListener(new CloseUserInfoListener(this));
        eventsLayout.setOnClickListener(new MyEventsClickListener(this));
        // 获取Profile ID
        if (getIntent().hasExtra("profileid")) {
            profileId = getIntent().getStringExtra("profileid");
            String profileByIdUrl = ApiUrls.getProfileUrl(profileId);
            new UserInfoLoadTask(this, this).execute(profileByIdUrl);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a back press finishes, ignoring auto-repeat; every key
        // returns false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        }
        return false;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so getIntent returns the newest one; the profile is not
        // reloaded here, since only onCreate reads the extra.
        setIntent(intent);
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
