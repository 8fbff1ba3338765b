/*
 * Every touch action except lifting the finger stops the scroll view from intercepting; ACTION_UP
 * allows interception again.
 */
package com.obdetix;

import android.view.MotionEvent;
import android.view.View;

class ScrollLockTouchListener implements View.OnTouchListener {
	final EditArenaInfo owner;
	

	ScrollLockTouchListener(EditArenaInfo owner) {
		this.owner = owner;
	}
	
	@Override
	 public boolean onTouch(View v, MotionEvent event) {
		if(event.getAction()==MotionEvent.ACTION_UP)
			owner.scrollView.requestDisallowInterceptTouchEvent(false);//子视图可以解析
		else
			owner.scrollView.requestDisallowInterceptTouchEvent(true);//父视图拦击非自己事件
	        
		// Returning false leaves the view to handle the event as usual.
		return false;
   }

}
