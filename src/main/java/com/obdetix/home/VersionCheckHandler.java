/*
 * Compares a version JSON, which arrives as the "result" string of a message with what 0, against
 * the installed app's versionName. The comparison runs on the handler's thread. When the "version"
 * field differs, the handler shows the new-version icon and stores the "url" field in updateUrl
 * for the settings screen.
 */
package com.obdetix.home;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class VersionCheckHandler extends Handler {
  final UserProfileFragment owner;

  VersionCheckHandler(UserProfileFragment owner) {
    this.owner = owner;
  }

  public void handleMessage(Message msg) {
    String result = "";
    switch (msg.what) {
    case 0:
      Bundle data = new Bundle();
      result = msg.getData().getString("result");
      // The error markers skip the check. Any other non-JSON text is caught below and only logged.
      if ((result.equals("netError")) || (result.equals("serverError")))
        return;
      try
      {
        PackageManager packageManager = this.owner.activity.getPackageManager();
        PackageInfo packageInfo=packageManager.getPackageInfo(this.owner.activity.getPackageName(), 0);
        String nowVersion=packageInfo.versionName;

        JSONObject object = new JSONObject(result);
        String version = object.optString("version");
        String url = object.optString("url");
        // Any difference counts, not only a newer version: "1.2" against an installed "1.3" still
        // shows the icon. A missing field gives an empty string from optString, which also
        // differs.
        if (!version.equals(nowVersion)) {
          this.owner.newVersionIcon.setVisibility(View.VISIBLE);
          this.owner.updateUrl = url;
        }
      }
      catch (JSONException e) {
        e.printStackTrace();
      }
      catch (PackageManager.NameNotFoundException e1) {
        e1.printStackTrace();
      }

    }
  }
}
