/*
 * Handles the update-check reply, message 0, for the settings screen. On netError, serverError,
 * bad JSON or a matching version, it shows the same no-new-version toast. Otherwise it reads
 * version and url from the JSON and offers an update dialog. The dialog's button starts the
 * download through StartUpdateListener.
 */
package com.obdetix;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.obdetix.view.DialogBuilder;

import org.json.JSONException;
import org.json.JSONObject;

class UpdateCheckHandler extends Handler{
	final SettingActivity activity;
	
	UpdateCheckHandler(SettingActivity activity){
		this.activity = activity;
	}
	
	@Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
		case 0:
			String result = msg.getData().getString("result");
			// Both network and server failures are reported as no new version, not as errors.
			if(result.equals("netError")){
				Toast.makeText(activity, "未检测到新版本", Toast.LENGTH_SHORT).show();
			} else if(result.equals("serverError")) {
				Toast.makeText(activity, "未检测到新版本", Toast.LENGTH_SHORT).show();
			} else {
				String newVersion = "";
				String downloadUrl = "";
				try {
					PackageManager manager = activity.getPackageManager();
					PackageInfo info = manager.getPackageInfo(activity.getPackageName(), 0);
					String nowVersion = info.versionName;
					JSONObject json = new JSONObject(result);
					newVersion = json.optString("version");
					downloadUrl = json.optString("url");
					// Any string mismatch with the installed versionName offers the update. Server
					// "1.1" against installed "1.0" shows the dialog; "1.0" against "1.0" shows
					// the toast.
					if (!newVersion.equals(nowVersion)) {
						LayoutInflater factory = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						View layout = factory.inflate(R.layout.update_tips_dialog_content, null);
						DialogBuilder builder = new DialogBuilder(activity);
						// downloadUrl is bound now, so pressing update uses the URL from this
						// response.
						DialogInterface.OnClickListener startUpdate = new StartUpdateListener(this,downloadUrl);
						builder.setTitle("版本更新").setNegativeButton("取消", null).setPositiveButton("更新",startUpdate);
						builder.setView(layout);
						builder.create().show();
					} else {
						Toast.makeText(activity, "未检测到新版本", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(activity, "未检测到新版本", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			}
			break;
		default:
			break;
		}
	}
}
