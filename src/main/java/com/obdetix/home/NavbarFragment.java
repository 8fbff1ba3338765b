/*
 * Bottom navigation bar with three tabs (home 0, profile 1, initiate 2) and a red dot for pending
 * messages. A tab tap calls MainActivity.selectPage. The public selectTab dims the current tab,
 * highlights the new one and updates currentTab, which the listeners read to skip re-selecting the
 * same tab. Views are bound in onActivityCreated, after onCreateView. Each onResume hides the red
 * dot and starts a MessageFetchTask that may show it again.
 */
package com.obdetix.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdetix.MainActivity;
import com.obdetix.PkApplication;
import com.obdetix.R;
import com.obdetix.util.ApiUrls;
import com.umeng.analytics.MobclickAgent;

public class NavbarFragment extends Fragment
{
  /**
   * Public so MessageFetchTask can toggle it. It is hidden on each resume until a fetch finds
   * reminders.
   */
  public ImageView msgRedDot;
  private ImageView homeImage;
  private RelativeLayout homeLayout;
  private ImageView profileImage;
  private RelativeLayout profileLayout;
  private ImageView initiateImage;
  private RelativeLayout initiateLayout;
  private TextView homeText;
  private TextView profileText;
  private TextView initiateText;
  /**
   * Index of the highlighted tab. It starts at 0 by field default, which matches the home
   * highlight painted in bindViews.
   */
  int currentTab;
  /**
   * Set in onActivityCreated. The tab listeners and onResume use it, so they depend on that step
   * having run.
   */
  MainActivity mainActivity;
  /**
   * Page name sent to the analytics page start and end calls.
   */
  private String pageName = "NavbarFragment";

  /**
   * Needs getView() to be non-null, so it can only run after onCreateView. It attaches one
   * listener per tab and paints the home tab as highlighted to match currentTab 0.
   */
  private void bindViews()
  {
    View view = getView();
    this.homeImage = ((ImageView)view.findViewById(R.id.fragment_navbar_homeImage));
    this.homeLayout = ((RelativeLayout)view.findViewById(R.id.fragment_navbar_home));
    this.homeLayout.setOnClickListener(new HomeTabClickListener(this));

    this.msgRedDot = ((ImageView)view.findViewById(R.id.fragment_navbar_msgReddot));

    this.profileImage = ((ImageView)view.findViewById(R.id.fragment_navbar_profileImage));
    this.profileLayout = ((RelativeLayout)view.findViewById(R.id.fragment_navbar_profile));
    this.profileLayout.setOnClickListener(new ProfileTabClickListener(this));

    this.initiateImage = ((ImageView)view.findViewById(R.id.fragment_navbar_initiateImage));
    this.initiateLayout = ((RelativeLayout)view.findViewById(R.id.fragment_navbar_initiate));
    this.initiateLayout.setOnClickListener(new InitiateTabClickListener(this));

    this.homeText = ((TextView)view.findViewById(R.id.fragment_navbar_homeText));
    this.profileText = ((TextView)view.findViewById(R.id.fragment_navbar_profileText));
    this.initiateText = ((TextView)view.findViewById(R.id.fragment_navbar_initiateText));

    this.homeImage.setImageResource(R.drawable.navbar_home_highlighted);
    this.homeText.setTextColor(getResources().getColor(R.color.navbar_green));
  }

  /**
   * Indices outside 0..2 fall through the switch and change nothing.
   */
  private void highlightTab(int index)
  {
    switch (index) {
    case 0:
      this.homeImage.setImageResource(R.drawable.navbar_home_highlighted);
      this.homeText.setTextColor(getResources().getColor(R.color.navbar_green));
      break;
    case 1:
      this.profileImage.setImageResource(R.drawable.navbar_profile_highlighted);
      this.profileText.setTextColor(getResources().getColor(R.color.navbar_green));
      break;
    case 2:
      this.initiateImage.setImageResource(R.drawable.navbar_initiate_highlighted);
      this.initiateText.setTextColor(getResources().getColor(R.color.navbar_green));
      break;
    }
  }

  private void dimTab(int index)
  {
    switch (index)
    {
    case 0:
      this.homeImage.setImageResource(R.drawable.navbar_home);
      this.homeText.setTextColor(getResources().getColor(R.color.navbar_gray));
      break;
    case 1:
      this.profileImage.setImageResource(R.drawable.navbar_profile);
      this.profileText.setTextColor(getResources().getColor(R.color.navbar_gray));
      break;
    case 2:
      this.initiateImage.setImageResource(R.drawable.navbar_initiate);
      this.initiateText.setTextColor(getResources().getColor(R.color.navbar_gray));
    }
  }

  public void selectTab(int index)
  {
    // Example: with currentTab 0, selectTab(2) greys home, colours initiate and stores 2. A repeat
    // selectTab(2) then does nothing.
    if (index != this.currentTab) {
      dimTab(this.currentTab);
      highlightTab(index);
      this.currentTab = index;
    }
  }

  public void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    this.mainActivity = ((MainActivity)getActivity());
    bindViews();
  }

  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // Inflated without a parent, so layout params from the container are not applied to the root.
    return inflater.inflate(R.layout.fragment_navbar, null);
  }

  public void onPause()
  {
    super.onPause();
    // Paired with onPageStart in onResume so the analytics library can time this page.
    MobclickAgent.onPageEnd(this.pageName);
  }

  public void onResume()
  {
    super.onResume();
    // The dot starts hidden. MessageFetchTask shows it only if the response lists at least one
    // event.
    this.msgRedDot.setVisibility(View.INVISIBLE);
    String playerId = ((PkApplication)this.mainActivity.getApplication())
      .getRequestManager().getPlayerId();

    // Without a player id no fetch is made, and the dot stays hidden.
    if (playerId != null) {
      String url = ApiUrls.getPlayerRemindsUrl(playerId);
      new MessageFetchTask(this).execute(new Object[] { url, this.mainActivity });
    }

    MobclickAgent.onPageStart(this.pageName);
  }
}
