/*
 * Binds a list of Event objects to rows of the events_list_item layout and reuses row views
 * through a ViewHolder kept as each view's tag. For every row, getView turns the event's time into
 * a date-and-weekday label and a countdown or status label measured against the current clock. It
 * also computes the great-circle distance from the event's coordinates to the position stored on
 * PkApplication, and loads the initiator's avatar through the application's image loader.
 * ProfileClickListener and UserInfoHandler reach back into this adapter's context and items
 * fields.
 */
package com.obdetix.adapter;

import com.obdetix.util.ApiUrls;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdetix.PkApplication;
import com.obdetix.R;
import com.obdetix.model.Event;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class EventListAdapter extends BaseAdapter {

  private LayoutInflater inflater;
  private PkApplication app;
  /**
   * Package-private so UserInfoHandler can write fetched names back; every element is cast to
   * Event.
   */
  List items;
  private Handler handler;
  /**
   * Overwritten on every getView with the bound event's initiator id, so it holds whichever row
   * was bound last.
   */
  private String profileId;
  /**
   * Package-private for ProfileClickListener and UserInfoHandler; it must be an Activity because
   * ProfileClickListener casts it to start a transition.
   */
  Context context;

  public EventListAdapter(Context context, List items) {
    inflater = LayoutInflater.from(context);
    this.items = items;
    app = (PkApplication) context.getApplicationContext();
    this.context = context;
    handler = new UserInfoHandler(this);

  }

  private double toRadians(double degrees) {
    return (degrees * Math.PI) / 180.0;
  }

  // 两点间的球面距离，单位公里，保留两位小数
  public double getDistance(double lng1, double lat1, double lng2, double lat2) {
    double radLat1 = toRadians(lat1);
    double radLat2 = toRadians(lat2);
    double latDiff = radLat1 - radLat2;
    double lngDiff = toRadians(lng2) - toRadians(lng1);
    // Haversine formula: the central angle in radians is 2·asin(sqrt(sin²(Δlat/2) + cos lat1·cos
    // lat2·sin²(Δlng/2))).
    double angle = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(latDiff / 2D), 2D) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(lngDiff / 2D), 2D)));
    double distance;
    // 6378137 is the Earth's equatorial radius in metres, so the angle 0.001 rad gives 6378.137 m,
    // which becomes 6.38 km below.
    distance = angle * 6378137D;
    BigDecimal b = new BigDecimal(distance / 1000);
    // new BigDecimal(double) takes the exact binary value, which is then rounded half-up to two
    // decimals.
    return b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public Object getItem(int position) {
    return items.get(position);
  }

  @Override
  public long getItemId(int position) {
    return 0;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    String pkType;
    ViewHolder holder;
    // A new row is inflated once and its child views are cached in the holder; a recycled row is
    // reset first, because some branches below set nothing, such as an unmatched pkType.
    if (convertView == null) {
      holder = new ViewHolder(this);
      convertView = inflater.inflate(R.layout.events_list_item, null);
      holder.profileLayout = (RelativeLayout) convertView.findViewById(R.id.events_list_item_lo_profile);
      holder.userFace = (ImageView) convertView.findViewById(R.id.events_list_item_userface);
      holder.userName = (TextView) convertView.findViewById(R.id.events_list_item_userName);
      holder.userLevel = (TextView) convertView.findViewById(R.id.events_list_item_userlevel);
      holder.initTime = (TextView) convertView.findViewById(R.id.events_list_item_initime);
      holder.eventDetail = (LinearLayout) convertView.findViewById(R.id.events_list_item_lo_eventdetail);
      holder.place = (TextView) convertView.findViewById(R.id.events_list_item_place);
      holder.time = (TextView) convertView.findViewById(R.id.events_list_item_time);
      holder.timeEnd = (TextView) convertView.findViewById(R.id.events_list_item_time_end);
      holder.level = (TextView) convertView.findViewById(R.id.events_list_item_level);
      holder.personTake = (TextView) convertView.findViewById(R.id.events_list_item_person_take);
      holder.desc = (TextView) convertView.findViewById(R.id.events_list_item_desc);
      holder.userFace.setImageResource(R.drawable.head_background);
      holder.distance = (TextView) convertView.findViewById(R.id.events_list_item_distance);
      holder.pkType = (ImageView) convertView.findViewById(R.id.events_list_item_pktype);
      holder.commentCount = (TextView) convertView.findViewById(R.id.events_list_item_comment_count);
      holder.photoCount = (TextView) convertView.findViewById(R.id.events_list_item_photo_count);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
      holder.reset();
    }

    final Event m = (Event) items.get(position);
    profileId = m.getIniId();
    holder.place.setText(m.getCourt());
    String tempPkTime = m.getTime();
    pkType = m.getPkType();
    // An empty type and 约球 share the activity icon; any other unlisted value leaves the icon that
    // reset cleared.
    if (pkType.equals("") || pkType.equals("约球")) {
      holder.pkType.setImageResource(R.drawable.activity);
    } else if (pkType.equals("比赛")) {
      holder.pkType.setImageResource(R.drawable.match);
    } else if (pkType.equals("教球")) {
      holder.pkType.setImageResource(R.drawable.teach);
    }
    // tempDate2 parses the server format, and tempDate re-renders it as month-day hour-minute.
    SimpleDateFormat tempDate = new SimpleDateFormat("MM月dd日 HH时mm分");
    SimpleDateFormat tempDate2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    String show = "";
    String todayWeek = "";

    Date date;
    try {
      date = tempDate2.parse(tempPkTime);
      show = tempDate.format(date);
      Calendar cal = Calendar.getInstance();
      cal.setTime(date);
      long time = cal.getTimeInMillis();

      // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
      int current = cal.get(Calendar.DAY_OF_WEEK);
      switch (current) {
      case 1:
        todayWeek = "星期日";
        break;
      case 2:
        todayWeek = "星期一";
        break;
      case 3:
        todayWeek = "星期二";
        break;
      case 4:
        todayWeek = "星期三";
        break;
      case 5:
        todayWeek = "星期四";
        break;
      case 6:
        todayWeek = "星期五";
        break;
      case 7:
        todayWeek = "星期六";
        break;
      }

    } catch (ParseException e) {
      // On a parse failure the raw string is shown and todayWeek stays empty, which gives "raw |
      // ".
      show = tempPkTime;
    }
    holder.time.setText(show + " | " + todayWeek);
    holder.initTime.setText(m.getInitTime());
    holder.level.setText(m.getLevel());
    holder.personTake.setText(m.getPosJoin());

    String leftTime = "";

    // Timestamp.valueOf needs the yyyy-mm-dd hh:mm:ss form and, unlike the parse above, throws
    // IllegalArgumentException when it is not met.
    Timestamp pkTime = Timestamp.valueOf(m.getTime());
    Timestamp todayTime = new Timestamp(System.currentTimeMillis());
    long dif = pkTime.getTime() - todayTime.getTime(); // 毫秒差值
    // Integer division truncates toward zero, so 1 day 5 h 30 min (106,200,000 ms) gives days 1,
    // hours 5, minutes 30; a past time gives values of zero or below.
    long temp1 = dif / (1000 * 24 * 60 * 60);
    long temp2 = dif / (1000 * 60 * 60);
    long temp3 = dif / (1000 * 60);
    long days = temp1;
    long hours = temp2 - 24 * days;
    long minutes = temp3 - 24 * 60 * days - 60 * hours;

    // The cancel flag outranks every time-based label.
    if (m.getCancel().equals("1")) {
      leftTime = "被取消";
    } else if (days >= 0L && hours >= 0L && temp3 > 0L) {
      // For example, 1 day 5 h gives 5/24 = 0.208, rounded to 0.2, so the label is 1.2天.
      if (days > 0L) {
        double temp = hours / 24D;
        BigDecimal temp4 = new BigDecimal(temp);
        double result = temp4.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
        result += days;
        leftTime = result + "天";
      } else if (days == 0 && hours > 0) {
        double temp = minutes / 60D;
        BigDecimal temp4 = new BigDecimal(temp);
        double result = temp4.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
        result += hours;
        leftTime = result + "小时";
      } else if (days == 0 && hours == 0) {
        leftTime = minutes + "分";
      }

    } else if (days == 0 && Math.abs(hours) < Integer.parseInt(m.getTimeLength())) {
      leftTime = "进行中";
    } else {
      leftTime = "已结束";
    }

    // The arguments go longitude first, matching getDistance's parameter order.
    double distance = getDistance(Double.parseDouble(m.getLng()), Double.parseDouble(m.getLat()), app.longitude, app.latitude);
    // A distance under 1 km is shown in whole metres, so 0.35 becomes 350m.
    if (distance >= 1) {
      holder.distance.setText(distance + "km");
    } else {
      long tempInt = Math.round(distance * 1000);
      holder.distance.setText(tempInt + "m");
    }
    holder.timeEnd.setText(leftTime);
    // A capacity of "0" is shown as unlimited.
    if (m.getNum().equals("0")) {
      holder.personTake.setText(m.getPosJoin() + "/∞");
    } else {
      holder.personTake.setText(m.getPosJoin() + "/" + m.getNum());
    }

    // A new listener is made on each bind so that it captures this row's event, not one from
    // before recycling.
    holder.userFace.setOnClickListener(new ProfileClickListener(this, m));
    holder.desc.setText(m.getDesc());
    holder.userName.setText(m.getIniName());
    holder.userLevel.setText(m.getIniLevel());
    holder.userFace.setBackgroundResource(R.drawable.head_background);
    // The tag records the same avatar URL that is passed to the loader below.
    holder.userFace.setTag(ApiUrls.host() + "/obdetix/upload/" + m.getIniHead() + ".jpg");
    // Head values of two characters or fewer skip the network and show the default face.
    if (m.getIniHead().length() > 2) {
      app.getImageLoader().loadImage(ApiUrls.host() + "/obdetix/upload/" + m.getIniHead() + ".jpg", holder.userFace);
    } else {
      holder.userFace.setImageResource(R.drawable.widget_dface);
    }
    holder.photoCount.setText("照片");
    // An empty or zero count keeps the placeholder word in place of a number.
    if (m.getPhotosNum().equals("") || m.getPhotosNum().equals("0")) {
      holder.photoCount.setText("照片");
    } else {
      holder.photoCount.setText(m.getPhotosNum());
    }
    holder.commentCount.setText("评论");
    if (m.getCommentNum().equals("") || m.getCommentNum().equals("0")) {
      holder.commentCount.setText("评论");
    } else {
      holder.commentCount.setText(m.getCommentNum());
    }
    return convertView;
  }
}
