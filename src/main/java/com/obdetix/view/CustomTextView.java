/*
 * A TextView that treats a press released within touch slop of its down point as a tap and reports
 * it through TextClickListener.onItemSelected.
 */
package com.obdetix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

public class CustomTextView extends TextView {
  /**
   * Largest move, in pixels scaled to the screen density, that still counts as a tap.
   */
  private int touchSlop;
  private float downX;
  private float downY;
  
  public void setTextClickListener(TextClickListener textClickListener) {
		this.textClickListener = textClickListener;
	}

public TextClickListener getTextClickListener() {
	return textClickListener;
}

private TextClickListener textClickListener;

  public CustomTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    ViewConfiguration conf = ViewConfiguration.get(context);
    touchSlop = conf.getScaledTouchSlop();
  }

  public CustomTextView(Context context) {
    super(context);
    ViewConfiguration conf = ViewConfiguration.get(context);
    touchSlop = conf.getScaledTouchSlop();
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    switch (event.getAction()) {
    case MotionEvent.ACTION_DOWN:
        downX = event.getRawX();
        downY = event.getRawY();
        // A plain TextView takes no touch, so the down event is claimed here; else the up event
        // goes to a parent.
        return true;
    case MotionEvent.ACTION_UP:
        // Raw screen coordinates, so movement of the view itself doesn't change the distance. With
        // a slop of 16, a release 10px right and 5px down is a tap; 20px right falls through to
        // TextView.
        float x = event.getRawX() - downX;
        float y = event.getRawY() - downY;
        if (Math.abs(x) < touchSlop && Math.abs(y) < touchSlop) {
        	// A listener must be set before any tap reaches here.
        	textClickListener.onItemSelected();
        	return true;
        }
        break;
    default:
        break;
    }
    return super.onTouchEvent(event);
  }
}
