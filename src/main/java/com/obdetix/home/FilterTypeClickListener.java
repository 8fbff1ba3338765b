package com.obdetix.home;

import android.view.View;
import android.widget.Button;

import com.obdetix.R;

/**
 * Type buttons act as a radio group: after a listed click, exactly one shows pressed. The choice
 * is only staged in pendingTypeFilter. FilterConfirmListener copies it into typeFilter when the
 * dialog is confirmed.
 */
class FilterTypeClickListener implements View.OnClickListener {
	final HomeFragment owner;
	private final Button allButton;
	private final Button activityButton;
	private final Button matchButton;
	private final Button teachButton;
	
	FilterTypeClickListener(HomeFragment owner, Button allButton, Button activityButton, Button matchButton, Button teachButton){
		this.owner = owner;
		this.allButton = allButton;
		this.activityButton = activityButton;
		this.matchButton = matchButton;
		this.teachButton = teachButton;
	}
	
	@Override
	public void onClick(View arg0) {
		// reset all button status.
		allButton.setBackgroundResource(R.drawable.green_btn_default);
		activityButton.setBackgroundResource(R.drawable.green_btn_default);
		matchButton.setBackgroundResource(R.drawable.green_btn_default);
		teachButton.setBackgroundResource(R.drawable.green_btn_default);
		// An unlisted view id leaves all four buttons in the default state and pendingTypeFilter
		// unchanged.
		switch (arg0.getId()) {
		case R.id.filtertype_bt_all:
			owner.pendingTypeFilter = "all";
			allButton.setBackgroundResource(R.drawable.green_btn_pressed);
			break;
		case R.id.filtertype_bt_activity:
			owner.pendingTypeFilter = "activity";
			activityButton.setBackgroundResource(R.drawable.green_btn_pressed);
			break;
		case R.id.filtertype_bt_match:
			owner.pendingTypeFilter = "match";
			matchButton.setBackgroundResource(R.drawable.green_btn_pressed);
			break;
		case R.id.filtertype_bt_teach:
			owner.pendingTypeFilter = "teach";
			teachButton.setBackgroundResource(R.drawable.green_btn_pressed);
			break;
		}

	}

}
