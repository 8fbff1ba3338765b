/*
 * Shows the dialog for adding an event photo, either by taking one with the camera or by picking a
 * local image. Each button's listener receives the dialog so it can close it before leaving.
 */
package com.obdetix;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.obdetix.view.DialogBuilder;
import com.obdetix.view.LoadingDialog;

class UploadPhotoClickListener implements View.OnClickListener {
    final EventDetailActivity activity;

    UploadPhotoClickListener(EventDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        DialogBuilder builder = new DialogBuilder(this.activity);
        builder.setTitle("上传活动图片");
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.user_detail_head_dialog_content, null);
        // The two buttons are kept in activity fields, and every click replaces them with fresh
        // views.
        this.activity.takePhotoButton = (Button) view.findViewById(R.id.bt_takePhoto);
        this.activity.selectLocalButton = (Button) view.findViewById(R.id.bt_selectLocal);
        builder.setView(view);
        LoadingDialog dialog = builder.create();
        dialog.show();
        // Each button listener also receives this listener, which exposes the activity through its
        // activity field.
        this.activity.takePhotoButton.setOnClickListener(new TakePhotoClickListener(this, dialog));
        this.activity.selectLocalButton.setOnClickListener(new SelectLocalClickListener(this, dialog));
    }
}
