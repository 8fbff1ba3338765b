/*
 * Handles the update button on the settings screen. With no download URL known yet, it starts a
 * background fetch of the update file. Otherwise it shows the update dialog directly, and that
 * dialog's button starts the download with the stored URL.
 */
package com.obdetix;

import com.obdetix.util.ApiUrls;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.obdetix.view.DialogBuilder;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

class UpdateClickListener implements View.OnClickListener{
	final SettingActivity activity;
	
	UpdateClickListener(SettingActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// An empty newUrl means no update URL is stored, so a check runs instead of the dialog.
		if(activity.newUrl.equals("")){
			Toast.makeText(activity, "检测新版本请稍后", Toast.LENGTH_SHORT).show();
			// The update info is a fixed file under the API host, fetched with an empty form list.
			String url = ApiUrls.host() + "/app/update.txt";
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// UpdateInfoRunnable does the blocking request on this new thread and reports back
			// through the activity's handler.
			new Thread(new UpdateInfoRunnable(activity,activity,url,params)).start();
		} else {
			DialogBuilder builder = new DialogBuilder(activity);
			LayoutInflater factory = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			DialogInterface.OnClickListener updateListener = new UpdateConfirmListener(this);
			View layout = factory.inflate(R.layout.update_tips_dialog_content, null);
			builder.setTitle("版本更新").setNegativeButton("取消", null).setPositiveButton("更新", updateListener);
			builder.setView(layout);
			builder.create().show();
		}
	}

}
