package com.obdetix.home;

import android.view.View;
import android.widget.Button;

import com.obdetix.R;

/**
 * Level buttons act as a radio group. A pick stages "all", "1.0", "2.0" or "3.0" in
 * pendingLevelFilter. FilterConfirmListener copies the value into levelFilter on confirm.
 */
class FilterLevelClickListener implements View.OnClickListener {
	final HomeFragment owner;
	private final Button levelAllButton;
	private final Button level1Button;
	private final Button level2Button;
	private final Button level3Button;
	
	FilterLevelClickListener(HomeFragment owner, Button levelAllButton, Button level1Button, Button level2Button, Button level3Button){
		this.owner = owner;
		this.levelAllButton = levelAllButton;
		this.level1Button = level1Button;
		this.level2Button = level2Button;
		this.level3Button = level3Button;
	}
	
	@Override
	public void onClick(View arg0) {
		// reset all button status.
		levelAllButton.setBackgroundResource(R.drawable.green_btn_default);
		level1Button.setBackgroundResource(R.drawable.green_btn_default);
		level2Button.setBackgroundResource(R.drawable.green_btn_default);
		level3Button.setBackgroundResource(R.drawable.green_btn_default);
		// An unlisted view id leaves every button in the default state and pendingLevelFilter
		// unchanged.
		switch (arg0.getId()) {
		case R.id.filterlevel_bt_all:
			owner.pendingLevelFilter = "all";
			levelAllButton.setBackgroundResource(R.drawable.green_btn_pressed);
			break;
		case R.id.filterlevel_bt_1:
			owner.pendingLevelFilter = "1.0";
			level1Button.setBackgroundResource(R.drawable.green_btn_pressed);
			break;
		case R.id.filterlevel_bt_2:
			owner.pendingLevelFilter = "2.0";
			level2Button.setBackgroundResource(R.drawable.green_btn_pressed);
			break;
		case R.id.filterlevel_bt_3:
			owner.pendingLevelFilter = "3.0";
			level3Button.setBackgroundResource(R.drawable.green_btn_pressed);
			break;
		}
	}

}
