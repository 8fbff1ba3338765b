/*
 * Builds and shows the time dialog when its item is selected. It has a day wheel backed by
 * WheelDayAdapter, a cyclic hour wheel over 0 to 23 and a cyclic minute wheel over quarter hours.
 * Before showing, it writes the current date fields onto the fragment. DateTimeConfirmListener
 * later reads those fields along with the same wheels, minute array and time snapshot.
 */
package com.obdetix.home;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.obdetix.R;
import com.obdetix.adapter.ArrayWheelAdapter;
import com.obdetix.adapter.NumericWheelAdapter;
import com.obdetix.view.DialogBuilder;
import com.obdetix.view.ItemSelectListener;
import com.obdetix.view.WheelView;

import java.util.Calendar;
import java.util.Locale;

class DateTimePickerDialog implements ItemSelectListener {
  final InitiateFragment activity;

  DateTimePickerDialog(InitiateFragment activity) {
    this.activity = activity;
  }

  @Override public void onItemSelected() {
    DialogBuilder builder = new DialogBuilder(this.activity.activity);

    LayoutInflater inflater = (LayoutInflater) this.activity.activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    View view = inflater.inflate(R.layout.datetime_picker_dialog_content, null);

    WheelView mins = (WheelView) view.findViewById(R.id.dialog_mins);
    // The same array goes to the confirm listener, which maps the wheel index back to minutes, so
    // changing the steps here also changes the saved minutes.
    Integer[] items = new Integer[] { 0, 15, 30, 45 };
    ArrayWheelAdapter adapter = new ArrayWheelAdapter(this.activity.activity,
        items);
    adapter.setItemResource(R.layout.wheel_text_item);
    adapter.setItemTextResource(R.id.text);
    mins.setViewAdapter(adapter);
    mins.setCyclic(true);

    WheelView hours = (WheelView) view.findViewById(R.id.dialog_hours);
    NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(this.activity.activity, 0, 23);
    numericWheelAdapter2.setItemResource(R.layout.wheel_text_item);
    numericWheelAdapter2.setItemTextResource(R.id.text);
    hours.setViewAdapter(numericWheelAdapter2);
    hours.setCyclic(true);

    Calendar calendar = Calendar.getInstance(Locale.CHINA);

    // The hour adapter starts at 0, so index 8 opens the dialog at 08, and minute index 0 opens it
    // at :00.
    hours.setCurrentItem(8);
    mins.setCurrentItem(0);

    WheelView day = (WheelView) view.findViewById(R.id.dialogday);
    day.setViewAdapter(new WheelDayAdapter(this.activity, this.activity.activity, calendar));

    // This is a snapshot of now; currentMonth is zero-based. The confirm listener rebuilds the date
    // from the year, month and day and measures the window from currentTime.
    Calendar currentTime = Calendar.getInstance();
    this.activity.currentYear = currentTime.get(Calendar.YEAR);
    this.activity.currentMonth = currentTime.get(Calendar.MONTH);
    this.activity.currentDay = currentTime.get(Calendar.DAY_OF_MONTH);
    this.activity.currentHour = currentTime.get(Calendar.HOUR_OF_DAY);
    this.activity.currentMinute = currentTime.get(Calendar.MINUTE);


    // The negative button gets no listener; only the positive button writes a time back to the
    // fragment.
    builder.setTitle("设置时间")
        .setNegativeButton("取消", null)
        .setPositiveButton("确定",
            new DateTimeConfirmListener(this,day,hours,items,mins,currentTime));

    builder.setContentView(view).create().show();

  }
}
