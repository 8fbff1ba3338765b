/*
 * Backs the profile's retry button. With a network connection it starts a PersonalInfoTask for the
 * current player's profile URL. Without one it shows a toast asking the user to check the
 * connection and leaves the page unchanged.
 */
package com.obdetix.home;

import android.view.View;
import android.widget.Toast;

import com.obdetix.PkApplication;
import com.obdetix.util.ApiUrls;
import com.obdetix.util.NetworkUtil;

class RetryClickListener implements View.OnClickListener {
  final UserProfileFragment owner;

  RetryClickListener(UserProfileFragment owner) {
    this.owner = owner;
  }

  public void onClick(View v) {
    if (NetworkUtil.isNetworkAvailable(this.owner.activity)) {
      String url = ApiUrls.getProfileUrl(((PkApplication)this.owner.activity.getApplication())
        .getRequestManager().getPlayerId());
      new PersonalInfoTask(this.owner, this.owner.activity).execute(url);
    } else {
      Toast.makeText(this.owner.activity, "请检查网络连接", Toast.LENGTH_SHORT).show();
    }
  }
}
