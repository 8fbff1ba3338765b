/*
 * Commits the staged distance, level and type filters when the filter dialog is confirmed, then
 * reloads from the start if the network is up.
 */
package com.obdetix.home;

import android.content.DialogInterface;

import com.obdetix.model.Event;
import com.obdetix.util.NetworkUtil;

import java.util.ArrayList;

class FilterConfirmListener implements DialogInterface.OnClickListener {
	final HomeFragment owner;
	 
	FilterConfirmListener(HomeFragment owner){
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.distance = owner.pendingDistance;
		owner.levelFilter = owner.pendingLevelFilter;
		owner.typeFilter = owner.pendingTypeFilter;
		if (NetworkUtil.isNetworkAvailable(owner.activity)) {
			
			// A fresh list and offset 0 drop the results of the old filters; without network the
			// filters still stay committed.
			owner.items = new ArrayList<Event>();
			owner.offset = 0;

			owner.viewFlipper.setDisplayedChild(0);
			owner.loadData(owner.distance,0);
		} else {
			owner.viewFlipper.setDisplayedChild(1);
		}
	}

}
