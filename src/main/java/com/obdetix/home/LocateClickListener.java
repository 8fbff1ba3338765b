/*
 * Submits an event with a location when clicked. It shows the loading dialog, then either submits
 * at once with the app's stored longitude and latitude, or asks the location client for a fix.
 */
package com.obdetix.home;

import android.util.Log;
import android.view.View;

class LocateClickListener implements View.OnClickListener {
  final InitiateFragment activity;

  LocateClickListener(InitiateFragment activity) {
    this.activity = activity;

  }

  /**
   * The loading dialog is shown first; SubmitLocationReceiver dismisses it when no usable fix
   * arrives.
   */
  @Override public void onClick(View v) {
    // 显示等待提示框
    activity.loadingDialog.show();
    if (this.activity.app.hasLocation()) {
      // 已经有位置信息
      activity.submitEvent(this.activity.app.longitude, this.activity.app.latitude);
    } else {
      // 没有位置信息，启动定位
      Log.v("InitiateActivity", "没有位置，无法发起活动");
      // SubmitLocationReceiver turns the fix into a submission. The client is started only when it
      // is stopped, so a running client is not restarted.
      this.activity.app.locationClient.registerLocationListener(new SubmitLocationReceiver(this));
      if (!this.activity.app.locationClient.isStarted()) {
        this.activity.app.locationClient.start();
      }
      this.activity.app.locationClient.requestLocation();
    }

  }
}
