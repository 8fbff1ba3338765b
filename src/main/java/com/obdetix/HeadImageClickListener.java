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
		// No dialog opens without a loaded userProfile.
		if (activity.userProfile != null) {
			DialogBuilder builder = new DialogBuilder(activity);
			builder.setTitle("修改头像");
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View dialog = inflater.inflate(R.layout.user_detail_head_dialog_content, null);
			// The take-photo button is kept on the activity as confirmButton, and the local-pick
			// button as cancelButton.
			activity.confirmButton = (Button) dialog.findViewById(R.id.bt_takePhoto);
			activity.cancelButton = (Button) dialog.findViewById(R.id.bt_selectLocal);
			builder.setView(dialog);
			LoadingDialog dialog1 = builder.create();
			dialog1.show();

			// Listeners are attached after show(). Each gets dialog1 so it can dismiss the chooser
			// before leaving.
			activity.confirmButton.setOnClickListener(new AvatarPhotoClickListener(this, dialog1));
			activity.cancelButton.setOnClickListener(new PickLocalImageClickListener(this, dialog1));
		}
	}
}
