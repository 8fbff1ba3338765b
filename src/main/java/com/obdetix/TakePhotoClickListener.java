/*
 * Handles the take-photo button of the upload dialog. It closes the dialog, frees the activity's
 * previous head bitmap and launches the camera, but only when external storage is mounted and
 * saveDir is set. Otherwise it only logs and shows a toast.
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

/**
 * Starts the camera with its output written to temp.jpg under saveDir. The activity receives the
 * result with request code 1.
 */
class TakePhotoClickListener implements View.OnClickListener {
    final UploadPhotoClickListener uploadListener;
    private final LoadingDialog dialog;

    TakePhotoClickListener(UploadPhotoClickListener uploadListener, LoadingDialog dialog) {
        this.uploadListener = uploadListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // 隐藏对话框
        this.dialog.dismiss();

        // 回收之前已经存在的资源
        this.uploadListener.activity.recycleHeadBitmap();

        // 准备SD卡写入
        String state = Environment.getExternalStorageState();
        // The camera output goes to external storage, so without mounted storage no intent is
        // sent.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            // 判断保存目录是否存在
            if (this.uploadListener.activity.saveDir != null) {
                // photoFile is set on the activity before the camera starts. Every capture uses
                // the same temp.jpg in saveDir, so a new photo takes the old photo's path.
                this.uploadListener.activity.photoFile = new File(
                        this.uploadListener.activity.saveDir, "temp.jpg");
                Intent intent = new Intent(
                        "android.media.action.IMAGE_CAPTURE");
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(this.uploadListener.activity.photoFile));
                this.uploadListener.activity.startActivityForResult(intent, 1);
            } else {
                Log.v("UserDetailEdit",
                        "save directory is null");
                Toast.makeText(this.uploadListener.activity,
                        "指定的保存目录为空，无法拍照", Toast.LENGTH_SHORT)
                        .show();
            }
        } else {
            Toast.makeText(this.uploadListener.activity, "SD卡不可用",
                    Toast.LENGTH_SHORT).show();
        }
    }
}
