/*
 * Profile tab showing the player's details, event counts, avatar and reminder badge, with
 * listeners that open scanning, arenas, friends, events, profile editing and settings.
 * onActivityCreated stores the activity and calls bindViews. bindViews finds the views, attaches
 * the listeners, then either loads the profile through PersonalInfoTask or, when offline, flips to
 * the offline child. It also starts a thread that reads the version file. setProfile refreshes the
 * fields, reloads the avatar only when the head name changes, and starts an ActivityStatsTask.
 * Each onResume starts an ActivityListTask for reminders.
 */
package com.obdetix.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.obdetix.PkApplication;
import com.obdetix.R;
import com.obdetix.model.User;
import com.obdetix.util.ApiUrls;
import com.obdetix.util.NetworkUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class UserProfileFragment extends Fragment
{
  private Button retryButton;
  /**
   * bindViews shows child 1 when it finds no network and there is no profile, and child 0 when a
   * profile is already held.
   */
  ViewFlipper flipper;
  private String pageName = "UserProfileFragment";
  private ImageView userFace;
  private TextView nameText;
  private ImageView genderIcon;
  private TextView signatureText;
  private TextView yearsText;
  private TextView levelText;
  private TextView handText;
  private TextView templateText;
  private RelativeLayout scanLayout;
  private RelativeLayout courtsLayout;
  private RelativeLayout friendsLayout;
  private RelativeLayout eventsLayout;
  private RelativeLayout settingLayout;
  TextView eventsJoinText;
  TextView eventsInitText;
  private Bitmap avatarBitmap;
  /**
   * Null until a profile arrives. bindViews checks for null to decide whether to fetch.
   */
  User profile = null;
  ImageView remindIcon;
  /**
   * Created in bindViews. MyEventsClickListener passes it to the events screen and then clears it.
   */
  public ArrayList eventReminders;
  /**
   * -1 means the count is not yet known. bindViews writes the count texts only when both counts
   * are 0 or more.
   */
  private int eventsJoinCount = -1;
  private int eventsInitCount = -1;
  /**
   * Set in onActivityCreated and used by every listener and by the handler, so none of them can
   * run before that step.
   */
  FragmentActivity activity;
  private TextView racketText;
  ImageView newVersionIcon;
  /**
   * Created in bindViews, which runs on the main thread, so it handles its messages on the main
   * looper.
   */
  Handler versionHandler;
  /**
   * Empty after each bindViews until VersionCheckHandler sees a different version. It is passed to
   * settings.
   */
  String updateUrl;

  /**
   * Creates the fragment with an empty arguments bundle.
   */
  public static UserProfileFragment newInstance()
  {
    Bundle args = new Bundle();
    UserProfileFragment fragment = new UserProfileFragment();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Computes hasNewFace before overwriting profile: it is true when no profile was held or when
   * the head name differs. Example: old head "a1" and new head "a1" skip loadAvatar, while a new
   * head "b2" reloads it.
   */
  final void setProfile(User profile) {
    boolean hasNewFace = (this.profile == null) || 
      (!this.profile.getHead().equals(profile.getHead()));
    this.profile = profile;
    if (this.profile != null) {
      if (hasNewFace) {
        loadAvatar();
      }

      this.nameText.setText(this.profile.getName());
      // Sex values other than the two expected strings leave the gender icon's background
      // unchanged.
      if (this.profile.getSex().equals("男")) {
        this.genderIcon.setBackgroundResource(R.drawable.userinfo_icon_male);
      } else if (this.profile.getSex().equals("女")) {
        this.genderIcon.setBackgroundResource(R.drawable.userinfo_icon_female);
      }

      this.signatureText.setText(this.profile.getSignature());
      this.yearsText.setText(this.profile.getTennisYear());
      this.levelText.setText(this.profile.getLevel());
      this.handText.setText(this.profile.getBackhand());
      this.templateText.setText(this.profile.getTemplate());
      this.racketText.setText(this.profile.getRacket());

      // Event counts are requested on every call, even when only text fields changed.
      String statUrl = ApiUrls.getUserEventStatUrl(this.profile.getUserId());
      new ActivityStatsTask(this)
        .execute(new Object[] { statUrl, this.activity });
    }
  }

  /**
   * Needs getView() and activity to be set, so it runs from onActivityCreated.
   */
  private void bindViews()
  {
    View view = getView();

    updateUrl = "";

    this.userFace = ((ImageView)view.findViewById(R.id.fragment_profile_userface));
    this.nameText = ((TextView)view.findViewById(R.id.fragment_profile_name));
    this.genderIcon = ((ImageView)view.findViewById(R.id.fragment_profile_gender));
    this.signatureText = ((TextView)view.findViewById(R.id.fragment_profile_signature));
    this.yearsText = ((TextView)view.findViewById(R.id.fragment_profile_years));
    this.levelText = ((TextView)view.findViewById(R.id.fragment_profile_level));
    this.handText = ((TextView)view.findViewById(R.id.fragment_profile_hand));
    this.templateText = ((TextView)view.findViewById(R.id.fragment_profile_template));
    this.newVersionIcon = ((ImageView)view.findViewById(R.id.iv_newVersion));
    this.racketText = ((TextView)view.findViewById(R.id.fragment_profile_racket));

    this.scanLayout = ((RelativeLayout)view.findViewById(R.id.fragment_profile_scanLayout));
    this.scanLayout.setOnClickListener(new ScanClickListener(this));
    
    this.versionHandler = new VersionCheckHandler(this);

    this.eventsJoinText = ((TextView)view.findViewById(R.id.fragment_profile_eventsJoin));
    this.eventsInitText = ((TextView)view.findViewById(R.id.fragment_profile_eventsInit));

    this.remindIcon = ((ImageView)view.findViewById(R.id.fragment_profile_remind));
    this.eventReminders = new ArrayList();

    this.courtsLayout = ((RelativeLayout)view.findViewById(R.id.fragment_profile_pkcourts));
    this.courtsLayout.setOnClickListener(new AroundArenaClickListener(this));

    this.friendsLayout = ((RelativeLayout)view.findViewById(R.id.fragment_profile_pkfriends));
    this.friendsLayout.setOnClickListener(new MyFriendsClickListener(this));

    RelativeLayout profileHeadLayout = (RelativeLayout)view.findViewById(R.id.fragment_profile_head);
    profileHeadLayout.setOnClickListener(new ProfileEditClickListener(this));

    this.eventsLayout = ((RelativeLayout)view.findViewById(R.id.fragment_profile_events_layout));
    this.eventsLayout.setOnClickListener(new MyEventsClickListener(this));

    // Looked up in the activity's whole view hierarchy rather than in the fragment's own view.
    this.settingLayout = ((RelativeLayout)this.activity.findViewById(R.id.fragment_profile_settingLayout));
    this.settingLayout.setOnClickListener(new SettingClickListener(this));

    this.retryButton = ((Button)view.findViewById(R.id.fragment_profile_retryBtn));
    this.retryButton.setOnClickListener(new RetryClickListener(this));

    this.flipper = ((ViewFlipper)view.findViewById(R.id.fragment_profile_viewflipper));
    // With no profile held, it fetches one when online and otherwise shows the offline child. With
    // a profile held, as when the view is recreated, it redraws from stored state without a
    // profile request.
    if (this.profile == null) {
      boolean networkAvailable = NetworkUtil.isNetworkAvailable(this.activity);
      if (networkAvailable) {
        String playerId = ((PkApplication)this.activity.getApplication())
          .getRequestManager().getPlayerId();
        String url = ApiUrls.getProfileUrl(playerId);
        new PersonalInfoTask(this, this.activity).execute(url);
      } else {
        this.flipper.setDisplayedChild(1);
      }
    } else {
      this.flipper.setDisplayedChild(0);
      this.nameText.setText(this.profile.getName());
      // Counts at -1 mean the stats have not arrived, so the texts keep their layout defaults.
      if ((this.eventsJoinCount >= 0) && (this.eventsInitCount >= 0)) {
        this.eventsJoinText.setText(String.valueOf(this.eventsJoinCount));
        this.eventsInitText.setText(String.valueOf(this.eventsInitCount));
      }

      // Reuses a stored bitmap when one is present, and otherwise reloads the avatar through the
      // image loader.
      if (this.avatarBitmap == null)
        loadAvatar();
      else {
        this.userFace.setImageBitmap(this.avatarBitmap);
      }
    }
    // Fetch the latest version info in the background
    ArrayList list = new ArrayList();
    // The version file is at a fixed path under the API host. Reading it on a separate thread
    // keeps the network read off the main thread.
    final String vUrl = ApiUrls.host() + "/app/update.txt";
    Thread thd= new Thread(new VersionFetchRunnable(this,this.activity, vUrl, list));
    thd.start();
  }

  /**
   * Head names of two characters or fewer count as no picture and leave the current image. Longer
   * names map to host + /obdetix/upload/<name>.jpg, with widget_dface passed to the loader. Needs
   * a non-null profile.
   */
  public void loadAvatar()
  {
    if (this.profile.getHead().length() > 2) {
      String picName = this.profile.getHead();
      String faceUrl = ApiUrls.host() + "/obdetix/upload/" + picName + ".jpg";
      ((PkApplication)this.activity.getApplication()).getImageLoader().loadImage(faceUrl, this.userFace, R.drawable.widget_dface);
    }
  }

  public void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    this.activity = getActivity();
    bindViews();
  }

  /**
   * Code 1 (scanner or arena screen) toasts the returned result string, and code 2 (profile
   * editor) applies a returned profile. Other codes and any result other than RESULT_OK are
   * ignored.
   */
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    Bundle bundle = null;
    switch (requestCode) {
    case 1:
      if (resultCode != Activity.RESULT_OK)
        break;
      bundle = data.getExtras();
      Toast.makeText(getActivity(), bundle.getString("result"), Toast.LENGTH_SHORT).show();

      break;
    case 2:
      if (resultCode != Activity.RESULT_OK) {
        break;
      }
      bundle = data.getExtras();
      // Without a "profile" extra nothing changes.
      if (bundle.containsKey("profile")) {
        User profile = (User)bundle.get("profile");
        setProfile(profile);
      }
      break;
    }
  }

  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // Inflated without a parent, so the container's layout params are not applied.
    return inflater.inflate(R.layout.fragment_profile, null);
  }

  public void onPause()
  {
    super.onPause();
    MobclickAgent.onPageEnd(this.pageName);
  }

  public void onResume()
  {
    super.onResume();
    // Reminders are requested again on each resume, including returns from the screens this
    // fragment's listeners open.
    String playerId = ((PkApplication)this.activity.getApplication())
      .getRequestManager().getPlayerId();

    String url = ApiUrls.getPlayerRemindsUrl(playerId);
    new ActivityListTask(this).execute(new Object[] { url, this.activity });

    MobclickAgent.onPageStart(this.pageName);
  }

}
