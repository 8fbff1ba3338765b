/*
 * Turns the day, hour and minute wheel positions into a date when the user confirms. If that date
 * lies after the dialog's snapshot and within the hour limit, the fragment gets it in two formats;
 * otherwise the time field is cleared and a toast is shown.
 */
package com.obdetix.home;

import android.content.DialogInterface;
import android.widget.Toast;

import com.obdetix.view.WheelView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

class DateTimeConfirmListener implements DialogInterface.OnClickListener {
  private final WheelView dayWheel;
  private final WheelView hourWheel;
  private final Integer[] minuteValues;
  private final WheelView minuteWheel;
  private final Calendar startCalendar;
  final DateTimePickerDialog pickerDialog;

  DateTimeConfirmListener(
      DateTimePickerDialog pickerDialog,
      WheelView dayWheel,
      WheelView hourWheel,
      Integer[] minuteValues,
      WheelView minuteWheel,
      Calendar startCalendar) {
    this.pickerDialog = pickerDialog;
    this.dayWheel = dayWheel;
    this.hourWheel = hourWheel;
    this.minuteValues = minuteValues;
    this.minuteWheel = minuteWheel;
    this.startCalendar = startCalendar;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    Calendar c = Calendar.getInstance();
    // The day index is an offset from today's day of month, and the lenient Calendar rolls any
    // overflow into the next month: day 30 plus 3 in a 31-day month gives the 2nd. Minute index 2
    // maps through minuteValues to 30.
    c.set(this.pickerDialog.activity.currentYear, this.pickerDialog.activity.currentMonth,
        this.pickerDialog.activity.currentDay + this.dayWheel.getCurrentItem(),
        this.hourWheel.getCurrentItem(), this.minuteValues[this.minuteWheel.getCurrentItem()], 0);
    long begin = c.getTimeInMillis();
    switch (c.get(Calendar.DAY_OF_WEEK)) {
      default:
        long time = c.getTimeInMillis();
        time = time - this.startCalendar.getTimeInMillis();
        // Hours are truncated: 148 h 59 min gives 148 and passes, 149 h fails, and so does any
        // time not after the snapshot.
        if (time > 0 && time / 1000 / 60 / 60 < 149) {
          Date date = c.getTime();
          SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
          SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
          String timeWithSeconds = sdf.format(date);
          String timeText = sdf2.format(date);
          // eventTime gets the form with seconds, and timeView gets the form with minutes.
          pickerDialog.activity.eventTime = timeWithSeconds;
          pickerDialog.activity.timeView.setText(timeText);
        } else {
          pickerDialog.activity.timeView.setText("");
          Toast.makeText(pickerDialog.activity.activity, "只能发起未来七天的活动", Toast.LENGTH_SHORT).show();
        }
        break;
    }
  }
}
