/*
 * Opens EditArenaInfo in edit mode with the current arena as an extra. It relies on activity.arena
 * having been set by ArenaHandler, and request code 1 is what the activity gets back when the
 * editor returns.
 */
package com.obdetix;

import android.content.Intent;
import android.view.View;

class EditArenaListener implements View.OnClickListener{

	final ShowArenaActivity activity;
	
	EditArenaListener(ShowArenaActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		Intent myintent = new Intent();
    	myintent.setClass(activity,
    			EditArenaInfo.class);
    	myintent.putExtra("arena", activity.arena);
    	myintent.putExtra("type", "edit");
		activity.startActivityForResult(myintent, 1);
		activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}

}
