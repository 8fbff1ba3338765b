/*
 * Edits a user profile passed as the "profile" extra. Each row of the layout gets its own edit
 * listener, and onActivityResult takes results for request codes 1 and 2, crops them square, shows
 * the crop in userFace and uploads it with AvatarUploadTask. An avatar change sets
 * profileModified, and the back key then returns the profile to the caller with RESULT_OK;
 * otherwise it returns RESULT_CANCELED.
 */
package com.obdetix;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdetix.imageloader.StorageUtils;
import com.obdetix.model.User;
import com.obdetix.util.ApiUrls;
import com.obdetix.util.Md5Util;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class UserDetailEditActivity extends Activity {

    private RelativeLayout backLayout;
    private RelativeLayout headLayout;
    private ImageView userFace;
    private TextView nameView;
    private TextView genderView;
    private TextView signatureView;
    private TextView yearsView;
    private TextView levelView;
    private TextView handView;
    private TextView templateView;
    TextView racketView;
    private String dateString;
    int uploadAttempts = 0;
    User userProfile = null;
    /**
     * Set by a successful avatar crop; read and cleared by the back key to choose the result code.
     */
    boolean profileModified;
    Bitmap avatarBitmap;
    /**
     * Not assigned in this class; the request-code-1 branch of onActivityResult crops this file.
     */
    File photoFile;
    // 头像缓存目录
    String saveDir;
    // 头像上传文件名
    String avatarFileName;
    Button takePhotoButton;
    Button pickLocalButton;

    /**
     * Counts each char as 1 if its code point is 0..255, else 2; "ab中" gives 1 + 1 + 2 = 4. A
     * character outside the BMP costs 4, since both of its surrogate chars are read as values
     * above 255.
     */
    final int byteLength(String str) {
        int length = 0;
        for (int i = 0; i < str.length(); i++) {
            int cp = Character.codePointAt(str, i);
            if (cp < 0 || cp > 255) {
                length += 2;
            } else {
                length += 1;
            }
        }
        return length;
    }
    // 释放头像占用的资源
    final void recycleAvatar() {
        // Nulling the field after recycle makes a second call a no-op and keeps a recycled bitmap
        // from being reached through avatarBitmap.
        if (avatarBitmap != null) {
            avatarBitmap.recycle();
            avatarBitmap = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 crops photoFile, code 2 crops the Uri returned in data, and code 3 takes the
        // cropped result; non-OK results are ignored.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // Both crop requests ask for a 1:1, 96 by 96 image returned inline as extras "data",
            // and both come back as request code 3.
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(Uri.fromFile(photoFile), "image/*");
            intent.putExtra("crop", "true");

            // aspectX aspectY 是宽高的比例
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);

            // outputX,outputY 是剪裁图片的宽高
            intent.putExtra("outputX", 96);
            intent.putExtra("outputY", 96);
            intent.putExtra("return-data", true);

            startActivityForResult(intent, 3);
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            // 启动裁剪画面
            Intent intent = new Intent("com.android.camera.action.CROP");
            // Here the source is the Uri the previous activity returned in data.
            intent.setDataAndType(data.getData(), "image/*");
            intent.putExtra("crop", "true");
            // aspectX aspectY 是宽高的比例
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);

            // outputX,outputY 是剪裁图片的宽高
            intent.putExtra("outputX", 96);
            intent.putExtra("outputY", 96);
            intent.putExtra("return-data", true);
            startActivityForResult(intent, 3);
        } else if (requestCode == 3 && resultCode == RESULT_OK) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                // With return-data true, the cropped bitmap arrives as the "data" parcelable; a
                // missing bundle or bitmap leaves everything unchanged.
                Bitmap theNewBitmap = extras.getParcelable("data");
                if (theNewBitmap != null) {
                    // 显示图片
                    SoftReference<Bitmap> avatarReference = new SoftReference<Bitmap>(theNewBitmap);
                    // The soft reference is read at once, so avatarBitmap keeps a strong reference
                    // and the image is not freed while this screen holds it.
                    avatarBitmap = avatarReference.get();
                    userFace.setImageBitmap(avatarReference.get());
                    profileModified = true; // 资料已修改
                    // 生成文件名
                    Calendar calendar = Calendar.getInstance();
                    // Names the upload from the user id plus the current millis, e.g. id u1 at
                    // 1000 hashes "u11000", so repeated crops get new names; userProfile must be
                    // non-null here.
                    avatarFileName = Md5Util.md5(userProfile.getUserId() + String.valueOf(calendar.getTimeInMillis()));
                    if (saveDir == null) {
                        // With no storage directory the upload is skipped, yet the new face is
                        // shown and profileModified is already true.
                        Log.v("UserDetailEditActivity", "the saveDir is null.");
                    } else {
                        String fileReceiveUrl = ApiUrls.getReceiveFileUrl();
                        // Builds saveDir/<md5>.jpg and passes it with the receive URL and a
                        // year-month-day date string to AvatarUploadTask.
                        String uploadFile = this.saveDir + "/" + avatarFileName + ".jpg";
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        this.dateString = dateFormat.format(new Date());
                        new AvatarUploadTask(this).execute(fileReceiveUrl, uploadFile, this.dateString);
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_user_detail_edit);
        // App storage directory named "profile"; when it comes back null, a new avatar is shown
        // but not uploaded.
        this.saveDir = StorageUtils.getAppStorageDir("profile");
        PkApplication application = (PkApplication) getApplication();
        application.addActivity(this);
        backLayout = (RelativeLayout)findViewById(R.id.lo_back);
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
        // 返回按钮的事件
        backLayout.setOnClickListener(new ProfileSaveClickListener(this));
        // 修改头像
        headLayout.setOnClickListener(new HeadImageClickListener(this));
        // 修改用户名
        final RelativeLayout usernameLayout = (RelativeLayout)findViewById(R.id.user_detail_username_layout);
        TextView forwardTriggerView = (TextView)usernameLayout.findViewById(R.id.user_detail_name);
        // Name, gender and signature rows react to touches and look up their TextView inside the
        // row, while the rows below use clicks and activity-wide lookups of the same ids.
        usernameLayout.setOnTouchListener(new NameEditTouchListener(this, forwardTriggerView));
        // 修改性别
        final RelativeLayout genderLayout = (RelativeLayout)findViewById(R.id.user_detail_gender_layout);
        TextView genderTriggerView = (TextView)genderLayout.findViewById(R.id.user_detail_gender);
        genderLayout.setOnTouchListener(new GenderEditTouchListener(this, genderTriggerView));
        // 修改个人签名
        final RelativeLayout signatureLayout = (RelativeLayout)findViewById(R.id.user_detail_signature_layout);
        TextView signatureTriggerView = (TextView)signatureLayout.findViewById(R.id.user_detail_signature);
        signatureLayout.setOnTouchListener(new SignatureEditTouchListener(this, signatureTriggerView));
        // 修改网球龄
        RelativeLayout tennisYearLayout = (RelativeLayout)findViewById(R.id.user_detail_tennisyear_layout);
        TextView yearTriggerView = (TextView)findViewById(R.id.user_detail_years);
        tennisYearLayout.setOnClickListener(new TennisYearEditClickListener(this, yearTriggerView));
        // 修改级别
        RelativeLayout levelLayout = (RelativeLayout)findViewById(R.id.user_detail_level_layout);
        TextView levelTriggerView = (TextView)findViewById(R.id.user_detail_level);
        levelLayout.setOnClickListener(new LevelEditClickListener(this, levelTriggerView));
        // 修改反手类型
        RelativeLayout backhandLayout = (RelativeLayout)findViewById(R.id.user_detail_backhand_layout);
        TextView backHandTriggerView = (TextView)findViewById(R.id.user_detail_hand);
        backhandLayout.setOnClickListener(new BackhandEditClickListener(this, backHandTriggerView));
        // 修改球拍
        RelativeLayout theRacketLayout = (RelativeLayout)findViewById(R.id.user_detail_racket_layout);
        theRacketLayout.setOnClickListener(new RacketEditClickListener(this));
        // 修改常用衣服
        RelativeLayout theTemplateLayout = (RelativeLayout)findViewById(R.id.user_detail_template_layout);
        TextView templateTriggerView = (TextView)findViewById(R.id.user_detail_template);
        theTemplateLayout.setOnClickListener(new TemplateDialogClickListener(this, templateTriggerView));
        // 获取Profile数据
        this.userProfile = (User)getIntent().getSerializableExtra("profile");
        // If the extra is missing, userProfile stays null and the views keep their layout
        // defaults; the crop branch of onActivityResult reads userProfile, so it expects this
        // extra.
        if (this.userProfile != null) {
            // The face URL follows host + "/obdetix/upload/" + head + ".jpg", the same form
            // ShowUserInfoActivity uses.
            String faceUrl = ApiUrls.host() + "/obdetix/upload/" + userProfile.getHead() + ".jpg";
            PkApplication app = (PkApplication)getApplication();
            app.getImageLoader().displayImage(faceUrl, userFace);
            // 显示用户数据
            nameView.setText(userProfile.getName());
            genderView.setText(userProfile.getSex());
            signatureView.setText(userProfile.getSignature());
            yearsView.setText(userProfile.getTennisYear());
            levelView.setText(userProfile.getLevel());
            handView.setText(userProfile.getBackhand());
            templateView.setText(userProfile.getTemplate());
            racketView.setText(userProfile.getRacket());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back key-down acts; a modified profile goes back as the "profile" extra
        // with RESULT_OK and the flag is cleared, otherwise RESULT_CANCELED. Every key returns
        // false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (this.profileModified) {
                Intent backToMain = new Intent();
                backToMain.putExtra("profile", this.userProfile);
                setResult(Activity.RESULT_OK, backToMain);
                this.profileModified = false;
            } else {
                setResult(Activity.RESULT_CANCELED);
            }
            finish();
            this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        }
        return false;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent for getIntent; userProfile is only read from the intent in
        // onCreate, so it is not reloaded.
        setIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The literal page name must match the one given to onPageStart in onResume.
        MobclickAgent.onPageEnd("UserDetailEditActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("UserDetailEditActivity");
        MobclickAgent.onResume(this);
    }
}
