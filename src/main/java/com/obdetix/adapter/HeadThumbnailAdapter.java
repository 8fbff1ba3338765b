/*
 * Builds one square ImageView per thumbnail and reuses a recycled view as it is. The item's "head"
 * value, read through getItemMap, chooses between a loaded upload image and the default face.
 */
package com.obdetix.adapter;

import com.obdetix.util.ApiUrls;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obdetix.PkApplication;
import com.obdetix.R;

import java.util.List;

/**
 * Head thumbnails for an HScrollLayout strip (event players, arena contacts). Each item is a Map
 * with "id", "head" and "bitmap" (null); unlike ThumbnailAdapter, a missing head shows the default face.
 */
public class HeadThumbnailAdapter extends ThumbnailAdapter {
  private Context context;

  public HeadThumbnailAdapter(Context context, List items) {
    super(context, items);
    this.context = context;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ImageView img;
    if (convertView == null) {
      img = new ImageView(context);
      img.setScaleType(ImageView.ScaleType.FIT_CENTER);
      WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
      int screenWidth = wm.getDefaultDisplay().getWidth();
      // The side is an eighth of the screen width, so a 720-pixel-wide screen gives 90 by 90 pixel
      // thumbnails with 2-pixel margins. The size is fixed only when the view is first created.
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth / 8, screenWidth / 8);
      params.setMargins(2, 2, 2, 2);
      img.setLayoutParams(params);
    } else {
      img = (ImageView) convertView;
    }
    Object head = getItemMap(position).get("head");
    // A null head, or one of 2 characters or fewer, falls to the default face, which also replaces
    // an image left by a recycled view. Longer heads load the "_1.jpg" variant from the upload
    // folder.
    if (head != null && head.toString().length() > 2) {
      PkApplication app = (PkApplication) context.getApplicationContext();
      app.getImageLoader().loadImage(ApiUrls.host() + "/obdetix/upload/" + head + "_1.jpg", img);
    } else {
      img.setImageResource(R.drawable.widget_dface);
    }
    return img;
  }
}
