package com.obdetix;

import android.view.MotionEvent;
import android.view.View;

class ArenaTouchListener implements View.OnTouchListener{
	
	final ShowArenaActivity activity;
	
	ArenaTouchListener(ShowArenaActivity activity){
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Keep the outer scroll view from stealing the gesture until the finger is lifted
		if(event.getAction() == MotionEvent.ACTION_UP) { 
			activity.mainScroll.requestDisallowInterceptTouchEvent(false);
		} else { 
			activity.mainScroll.requestDisallowInterceptTouchEvent(true); 
		}
		return false;
	}
}
