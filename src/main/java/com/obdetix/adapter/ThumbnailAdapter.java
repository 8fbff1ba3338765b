/*
 * Shows square avatar thumbnails, one per Map item, each sized to an eighth of the screen width.
 * Each item's head value builds a _1.jpg URL that the application image loader fetches, and its id
 * value decides between that image and the default face.
 */
package com.obdetix.adapter;

import com.obdetix.util.ApiUrls;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obdetix.PkApplication;
import com.obdetix.R;

import java.util.List;
import java.util.Map;

public class ThumbnailAdapter extends BaseAdapter {
  private LayoutInflater inflater;
  private List items;
  private Context context;
  /**
   * Rewritten on each getView with the URL of the thumbnail bound last.
   */
  private String currentUrl;

  public ThumbnailAdapter(Context context, List items) {
    inflater = LayoutInflater.from(context);
    this.items = items;
    this.context = context;
  }

  public List getItems() {
    return items;
  }

  /**
   * Every item must be a Map, or the cast throws ClassCastException.
   */
  public Map getItemMap(int pos) {
    return (Map) items.get(pos);
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public Object getItem(int position) {
    return this.getItemMap(position);
  }

  @Override
  public long getItemId(int position) {
    return 0;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ImageView img;
    // The view is built in code; for example, a 1080 px wide screen gives a 135 px square with 2
    // px margins, and recycled views keep that size.
    if (convertView == null) {
      img = new ImageView(context);
      img.setScaleType(ImageView.ScaleType.FIT_CENTER);
      WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
      int screenWidth = wm.getDefaultDisplay().getWidth();
      LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(screenWidth / 8, screenWidth / 8);
      params1.setMargins(2, 2, 2, 2);
      img.setLayoutParams(params1);
    } else {
      img = (ImageView) convertView;
    }
    // Each item needs head and id keys, because toString on a missing value throws
    // NullPointerException.
    currentUrl = ApiUrls.host() + "/obdetix/upload/" + ((Map) items.get(position)).get("head").toString() + "_1.jpg";
    if (((Map) items.get(position)).get("id").toString().length() > 2) { // id 无效时只显示默认头像
      PkApplication app = (PkApplication) context.getApplicationContext();
      app.getImageLoader().loadImage(ApiUrls.host() + "/obdetix/upload/" + ((Map) items.get(position)).get("head").toString() + "_1.jpg", img);
    } else {
      // The default face is set as the image, so it replaces one a recycled view still shows.
      img.setImageResource(R.drawable.widget_dface);
    }
    return img;
  }
}
