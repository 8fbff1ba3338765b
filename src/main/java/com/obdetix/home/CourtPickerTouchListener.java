/*
 * Opens the arena picker when the court field is touched. It passes the field's current text as
 * the "court" extra, starts SelectArenaActivity for a result with request code 1 and slides the
 * screens in from the right.
 */
package com.obdetix.home;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.obdetix.R;
import com.obdetix.SelectArenaActivity;

class CourtPickerTouchListener implements View.OnTouchListener {
  final InitiateFragment activity;

  CourtPickerTouchListener(InitiateFragment activity) {
    this.activity = activity;
  }

  @Override public boolean onTouch(View v, MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      Intent select = new Intent();
      select.setClass(this.activity.activity, SelectArenaActivity.class);
      select.putExtra("court", this.activity.courtEdit.getText().toString());
      this.activity.startActivityForResult(select, 1);
      this.activity.activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }
    // Returning false leaves the touch unconsumed, so the view's own handling still gets the
    // event; only ACTION_DOWN starts the picker.
    return false;
  }
}
