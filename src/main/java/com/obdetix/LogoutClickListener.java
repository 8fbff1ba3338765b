/*
 * Logs the user out through the request manager, then opens LoginActivity. FLAG_ACTIVITY_CLEAR_TOP
 * removes activities above an existing LoginActivity instance in the task.
 */
package com.obdetix;

import android.content.Intent;
import android.view.View;

class LogoutClickListener implements View.OnClickListener{
	
	final SettingActivity activity;
	
	LogoutClickListener(SettingActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.app.getRequestManager().logout();
        Intent it = new Intent();
    	it.setClass(activity, LoginActivity.class);
    	it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	activity.startActivity(it);
    	activity.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

}
