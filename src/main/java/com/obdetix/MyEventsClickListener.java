/*
 * Opens MyEventsActivity for the user whose profile is shown, passing that user's id and the
 * source tag showprofile. It reads activity.userProfile, so UserInfoLoadTask must have loaded the
 * profile first.
 */
package com.obdetix;

import android.content.Intent;
import android.view.View;

class MyEventsClickListener implements View.OnClickListener{

	final ShowUserInfoActivity activity;
	
	MyEventsClickListener(ShowUserInfoActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent myintent = new Intent();
		myintent.setClass(activity,
    			MyEventsActivity.class);
		myintent.putExtra("id", activity.userProfile.getUserId());
		myintent.putExtra("fromWhere", "showprofile");
    	activity.startActivity(myintent);
		activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

	}

}
