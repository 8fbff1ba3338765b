package com.obdetix.home;

import android.view.View;
import android.widget.Button;

import com.obdetix.R;

/**
 * Distance buttons act as a radio group. A pick stages 5, 15, 50 or 100 in pendingDistance. It
 * reaches distance, which is used for loading, only when FilterConfirmListener runs.
 */
class FilterDistanceClickListener implements View.OnClickListener {
	final HomeFragment owner;
	private final Button fiveButton;
	private final Button tenFiveButton;
	private final Button fiftyButton;
	private final Button allDistanceButton;
	
	FilterDistanceClickListener(HomeFragment owner, Button fiveButton, Button tenFiveButton, Button fiftyButton, Button allDistanceButton){
		this.owner = owner;
		this.fiveButton = fiveButton;
		this.tenFiveButton = tenFiveButton;
		this.fiftyButton = fiftyButton;
		this.allDistanceButton = allDistanceButton;
	}
	
	@Override
	public void onClick(View arg0) {
		// reset all button status.
		fiveButton.setBackgroundResource(R.drawable.green_btn_default);
		tenFiveButton.setBackgroundResource(R.drawable.green_btn_default);
		fiftyButton.setBackgroundResource(R.drawable.green_btn_default);
		allDistanceButton.setBackgroundResource(R.drawable.green_btn_default);
		// An unlisted view id leaves every button in the default state and pendingDistance
		// unchanged.
		switch (arg0.getId()) {
		case R.id.filterdis_bt_five:
			owner.pendingDistance = 5;
			fiveButton.setBackgroundResource(R.drawable.green_btn_pressed);
			break;
		case R.id.filterdis_bt_tenfive:
			owner.pendingDistance = 15;
			tenFiveButton.setBackgroundResource(R.drawable.green_btn_pressed);
			break;
		case R.id.filterdis_bt_fifty:
			owner.pendingDistance = 50;
			fiftyButton.setBackgroundResource(R.drawable.green_btn_pressed);
			break;
		case R.id.filterdis_bt_all:
			// "All" is stored as the number 100, like the other choices, not as a separate
			// no-limit value.
			owner.pendingDistance = 100;
			allDistanceButton.setBackgroundResource(R.drawable.green_btn_pressed);
			break;
		}
	}

}
