/*
 * Opens the image viewer when a photo in HScrollPhotoLayout is tapped. It packs the lists of image
 * URLs, user names and user ids, plus the tapped index, into an Intent for ImageViewActivity. It
 * then starts that activity with a slide-in-from-right animation.
 */
package com.obdetix.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.obdetix.ImageViewActivity;
import com.obdetix.R;

import java.util.ArrayList;

class ImageClickListener implements View.OnClickListener {

    final HScrollPhotoLayout layout;
    private final ArrayList imageUrls;
    private final ArrayList userNames;
    private final ArrayList userIds;
    private final int index;

    ImageClickListener(HScrollPhotoLayout layout, ArrayList imageUrls, ArrayList userNames,
                       ArrayList userIds, int index) {
        this.layout = layout;
        this.imageUrls = imageUrls;
        this.userNames = userNames;
        this.userIds = userIds;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(layout.context, ImageViewActivity.class);
        // The three lists are sent as string lists under the keys data, users and userids, so they
        // should hold Strings.
        intent.putStringArrayListExtra("data", this.imageUrls);
        intent.putStringArrayListExtra("users", this.userNames);
        intent.putStringArrayListExtra("userids", this.userIds);
        intent.putExtra("index", this.index);
        // The transition override must come right after startActivity to apply to this launch, and
        // layout.context must be an Activity for the cast.
        layout.context.startActivity(intent);
        ((Activity) layout.context).overridePendingTransition(R.anim.in_from_right,
                R.anim.out_to_left);
    }
}
