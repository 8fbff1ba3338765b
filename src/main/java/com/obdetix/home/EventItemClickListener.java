/*
 * Opens the detail screen for a tapped event row, passing its ids, list index and whether it is
 * still upcoming. Taps are ignored unless the user is logged in and the fragment is not loading.
 */
package com.obdetix.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obdetix.EventDetailActivity;
import com.obdetix.R;
import com.obdetix.model.Event;
import com.obdetix.util.LoginStatus;

import java.sql.Timestamp;

class EventItemClickListener implements AdapterView.OnItemClickListener{
	final HomeFragment owner;
	
	EventItemClickListener(HomeFragment owner){
		this.owner = owner;
	}
	
	@Override
	public void onItemClick(AdapterView arg0, View arg1,
			int position, long arg3) {
		
		if (owner.app.getRequestManager().status == LoginStatus.LOGINED
				&& !owner.loading) {
			// With a header, row 0 is the header and is ignored, and row 3 maps to items index 2.
			if (owner.listView.hasHeader()) {
				if(position==0)
					return;
				position--;
			}				
			Intent intent = new Intent();
			intent.setClass(owner.activity, EventDetailActivity.class);
			intent.putExtra("eventid", ((Event) owner.items.get(position)).getEventId());
			intent.putExtra("iniid", ((Event) owner.items.get(position)).getIniId());	
			intent.putExtra("pos",position);
			intent.putExtra("from", "main");
			// getTime() must be in the Timestamp.valueOf form yyyy-mm-dd hh:mm:ss, or an
			// IllegalArgumentException is thrown.
			Timestamp targetTs = Timestamp.valueOf(((Event) owner.items.get(position)).getTime());
			Timestamp currentTs = new Timestamp(System.currentTimeMillis());
			String isCanceled = ((Event) owner.items.get(position)).getCancel();
			long diffSec = (targetTs.getTime() - currentTs.getTime());
			// dayleft is "1" only for an event that is not cancelled and whose time is still
			// ahead; a cancelled or past event gets "0".
			if (!isCanceled.equals("1")) {
				if (diffSec > 0) {
					intent.putExtra("dayleft", "1");
				} else {
					intent.putExtra("dayleft", "0");
				}
			} else {
				intent.putExtra("dayleft", "0");
			}			
			owner.startActivity(intent);
			owner.activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		}
		
	}
}
