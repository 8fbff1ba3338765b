/*
 * Shows a list of image names as pages in a ViewPager, inflating one image_item page per position
 * and loading the full-size upload for that name. Pages are added to the container in
 * instantiateItem and removed in destroyItem, and each page view doubles as its own key object.
 */
package com.obdetix.adapter;

import com.obdetix.util.ApiUrls;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.obdetix.ImageViewActivity;
import com.obdetix.PkApplication;
import com.obdetix.R;
import com.obdetix.imageloader.ImageWorker;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {
  private List items;
  private ImageWorker imageLoader = null;
  private LayoutInflater inflater;
  private PkApplication app;

  public ImagePagerAdapter(Context context, List list) {
    app = (PkApplication) context.getApplicationContext();
    // The loader is taken only from an ImageViewActivity; with any other context it stays null and
    // no page loads an image.
    if (context instanceof ImageViewActivity) {
      imageLoader = ((ImageViewActivity) context).getImageLoader();
    }
    items = list;
    inflater = LayoutInflater.from(context);
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((View) object);
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public Object instantiateItem(ViewGroup view, int position) {
    ImagePageHolder holder = new ImagePageHolder(this);
    View v = inflater.inflate(R.layout.image_item, null);

    holder.photo = (ImageView) v.findViewById(R.id.iv_photo_current);
    holder.loading = (ProgressBar) v.findViewById(R.id.pb_image_loading);

    // The spinner is hidden from the start and nothing here shows it.
    holder.loading.setVisibility(View.INVISIBLE);
    String head = (String) items.get(position);
    // Names of two characters or fewer leave the page empty.
    if (head.length() > 2 && imageLoader != null) {
      // 缓存中已有缩略图时先用它占位
      BitmapDrawable bitmap = app.getImageLoader().getCache().get(ApiUrls.host() + "/obdetix/upload/" + head + "_1.jpg");
      // The _1.jpg key matches the thumbnail URLs that ThumbnailAdapter loads through the same
      // application loader.
      if (bitmap != null) {
        imageLoader.loadImageWithBitmap(ApiUrls.host() + "/obdetix/upload/" + head + ".jpg", holder.photo, bitmap.getBitmap());
      } else {
        imageLoader.loadImage(ApiUrls.host() + "/obdetix/upload/" + head + ".jpg", holder.photo);
      }
    }

    ((ViewPager) view).addView(v, 0);
    // isViewFromObject compares by identity, so this returned view is the page key.
    return v;
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    return view == ((View) object);
  }

}
