/*
 * Dismisses the avatar chooser and, when external storage is mounted and the activity has a save
 * directory, launches the system camera with request code 1. The target file, temp.jpg in that
 * directory, is stored on the activity's photoFile field before the intent starts. Otherwise a
 * short toast is shown and no activity is started.
 */
package com.obdetix;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.obdetix.view.LoadingDialog;

import java.io.File;

// 点击“拍照上传”
class AvatarPhotoClickListener implements View.OnClickListener {
	private final LoadingDialog dialog;
	final HeadImageClickListener owner;

	AvatarPhotoClickListener(HeadImageClickListener owner, LoadingDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		owner.activity.recycleAvatar();
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			// 保存目录不为空时才能拍照
			if (owner.activity.saveDir != null) {
				owner.activity.photoFile = new File(owner.activity.saveDir, "temp.jpg");
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// EXTRA_OUTPUT tells the camera app to write the full picture to this file URI
				// instead of returning it in the result.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(owner.activity.photoFile));
				owner.activity.startActivityForResult(intent, 1);
			} else {
				Log.v("UserDetailEdit", "save directory is null");
				Toast.makeText(owner.activity, "指定的保存目录为空，无法拍照", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(owner.activity, "SD卡不可用", Toast.LENGTH_SHORT).show();
		}
	}
}
