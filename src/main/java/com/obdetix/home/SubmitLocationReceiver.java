/*
 * Handles one location result requested after a click found no stored position. A fix of an
 * accepted type submits the event with its longitude and latitude; any other type shows a toast
 * and dismisses the loading dialog.
 */
package com.obdetix.home;

import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

class SubmitLocationReceiver implements BDLocationListener {
  final LocateClickListener clickListener;

  SubmitLocationReceiver(LocateClickListener clickListener) {
    this.clickListener = clickListener;
  }

  @Override public void onReceiveLocation(BDLocation location) {
    int loc = 1;
    // Unregistering first means this receiver acts on a single result, so later fixes do not
    // submit again.
    this.clickListener.activity.app.locationClient.unRegisterLocationListener(this);
    switch (location.getLocType()) {
      case BDLocation.TypeGpsLocation:
      case BDLocation.TypeCacheLocation:
      // Code 68 is accepted alongside the named GPS, cache and network types.
      case 68:
      case BDLocation.TypeNetWorkLocation:
        break;
      default:
        Toast.makeText(this.clickListener.activity.activity, "没获取到您的位置，请检查信号或网络后重试", Toast.LENGTH_SHORT)
            .show();
        loc = 0;
    }
    if (loc != 0) {
      // 成功获取到位置信息后才能发起活动
      this.clickListener.activity.submitEvent(location.getLongitude(), location.getLatitude());
    }else{
      this.clickListener.activity.loadingDialog.dismiss();
    }
  }

  @Override public void onReceivePoi(BDLocation location) {
  }
}
