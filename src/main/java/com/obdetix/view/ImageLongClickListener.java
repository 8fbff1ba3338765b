/*
 * Long-press handler for a photo: instead of opening the removal dialog directly, it posts a
 * DeleteImageDialogRunnable to the window's decor-view handler, so the dialog is built on a later
 * pass of the UI loop.
 */
package com.obdetix.view;

import android.app.Activity;
import android.view.View;

import java.util.List;

class ImageLongClickListener implements View.OnLongClickListener {

    final HScrollPhotoLayout layout;
    private final List images;
    private final int position;

    ImageLongClickListener(HScrollPhotoLayout layout, List images, int position) {
        this.layout = layout;
        this.images = images;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View view) {
        ((Activity) layout.context).getWindow().getDecorView().getHandler()
                .post(new DeleteImageDialogRunnable(this, images, position));
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
