/*
 * Shows the avatar chooser dialog, with buttons for taking a photo or picking a local image, once
 * the profile is loaded. The two buttons are kept on the activity's takePhotoButton and
 * pickLocalButton fields. Their listeners launch the camera (request code 1) or the image picker
 * (request code 2) from the activity.
 */
package com.obdetix;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.obdetix.view.DialogBuilder;
import com.obdetix.view.LoadingDialog;

// 点击“头像”，显示从本地选择图片或者拍照上传两个按钮
class HeadImageClickListener implements View.OnClickListener {
	final UserDetailEditActivity activity;

	HeadImageClickListener(UserDetailEditActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onClick(View v) {
		if (activity.userProfile != null) {
			DialogBuilder builder = new DialogBuilder(activity);
			builder.setTitle("修改头像");
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View content = inflater.inflate(R.layout.user_detail_head_dialog_content, null);
			// The buttons come from the inflated content view, so they exist before the dialog is
			// shown.
			activity.takePhotoButton = (Button) content.findViewById(R.id.bt_takePhoto);
			activity.pickLocalButton = (Button) content.findViewById(R.id.bt_selectLocal);
			builder.setView(content);
			LoadingDialog chooser = builder.create();
			chooser.show();

			// Listeners are attached after show(). Each gets the chooser so it can dismiss it
			// before leaving.
			activity.takePhotoButton.setOnClickListener(new AvatarPhotoClickListener(this, chooser));
			activity.pickLocalButton.setOnClickListener(new PickLocalImageClickListener(this, chooser));
		}
	}
}
