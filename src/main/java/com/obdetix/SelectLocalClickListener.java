/*
 * Closes the upload dialog and opens a picker for any image type. The activity receives the choice
 * with request code 2.
 */
package com.obdetix;

import android.content.Intent;
import android.view.View;

import com.obdetix.view.LoadingDialog;

class SelectLocalClickListener implements View.OnClickListener {
    final UploadPhotoClickListener uploadListener;
    private final LoadingDialog dialog;

    SelectLocalClickListener(UploadPhotoClickListener uploadListener, LoadingDialog dialog) {
        this.uploadListener = uploadListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // 隐藏对话框
        this.dialog.dismiss();

        Intent intent = new Intent("");
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.putExtra("return-data", true);

        this.uploadListener.activity.startActivityForResult(intent, 2);
    }

}
