/*
 * Supplies InitiateFragment's day wheel with eight entries: today plus the seven days after it,
 * counted from baseDate. Each item clones baseDate, adds its index in days, and fills the weekday
 * and month-day text views. Index 0 reads as today in orange, with no weekday.
 */
package com.obdetix.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdetix.R;
import com.obdetix.adapter.WheelAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;

class WheelDayAdapter extends WheelAdapter {
  final InitiateFragment host;
  private final int dayCount;
  Calendar baseDate;

  protected WheelDayAdapter(InitiateFragment host, Context context, Calendar baseDate) {
    super(context, R.layout.wheel_day, 0);
    this.host = host;
    this.dayCount = 7;
    this.baseDate = baseDate;
    setItemTextResource(R.id.time2_monthday);
  }

  @Override
  public int getCount() {
    // Seven following days plus today itself: 7 + 1 = 8 items, with indices 0..7.
    return this.dayCount + 1;
  }

  @Override
  public View getView(int index, View doNothing, ViewGroup parent)
  {
    // Cloned so that adding days never moves the shared baseDate. Index 3 gives the date three
    // days after baseDate, because add() carries over month and year ends.
    Calendar dayCal = (Calendar)this.baseDate.clone();
    dayCal.add(Calendar.DAY_OF_YEAR, index);
    View view = super.getView(index, doNothing, parent);

    TextView dateName = (TextView)view.findViewById(R.id.time2_weekday);
    if (index == 0) {
      dateName.setText("");
    } else {
      // EEE gives the short weekday name in the default locale.
      dateName.setText(new SimpleDateFormat("EEE").format(dayCal.getTime()));
    }

    TextView dateDescription = (TextView)view.findViewById(R.id.time2_monthday);
    if (index == 0) {
      dateDescription.setText("今天");
      dateDescription.setTextColor(this.host.getResources().getColor(R.color.orange));
    } else {
      dateDescription.setText(new SimpleDateFormat("MM月dd日").format(dayCal.getTime()));
      dateDescription.setTextColor(-15658735);
    }

    return view;
  }

  @Override
  protected CharSequence getPageTitle(int index) {
    return "";
  }
}
