/*
 * Opens the detail screen for a tapped event row, and first clears that event's pending
 * notifications. The row's notice icons are reset. The event's entry is removed from the adapter's
 * rawEntries, and eventIds and notifyFlags are rebuilt from what remains, so later binds show no
 * red marks for it. EventDetailActivity then receives the event and initiator ids, the row
 * position, "myevents" as the source, and whether the event is still ahead.
 */
package com.obdetix.adapter;

import android.content.Intent;
import android.view.View;

import com.obdetix.EventDetailActivity;
import com.obdetix.R;
import com.obdetix.model.Event;

import java.sql.Timestamp;
import java.util.ArrayList;

class EventItemClickListener implements View.OnClickListener {
	final MyEventsAdapter adapter;
	private final EventViewHolder holder;
	private final int position;

	EventItemClickListener(MyEventsAdapter adapter, EventViewHolder eventViewHolder,
			int position) {
		this.adapter = adapter;
		this.holder = eventViewHolder;
		this.position = position;
	}

	public void onClick(View v) {
		holder.remindIcon.setVisibility(View.INVISIBLE);
		holder.noticeIcon.setBackgroundResource(R.drawable.icon_notice);
		holder.commentIcon.setBackgroundResource(R.drawable.icon_comment);
		holder.photoIcon.setBackgroundResource(R.drawable.icon_photos);
		holder.memberIcon.setBackgroundResource(R.drawable.icon_member);
		Intent it = new Intent();
		it.setClass(adapter.context, EventDetailActivity.class);
		int existence=adapter.eventIds.indexOf(((Event) adapter.events.get(position))
				.getEventId());
		// drop the opened event's notification entry and rebuild the lookup lists
		if((existence>=0)&&(adapter.rawEntries.size()>=(existence+1))){
			adapter.rawEntries.remove(existence);
			// Rebuilding both lists from scratch keeps them index-aligned with rawEntries.
			adapter.eventIds = new ArrayList();
			adapter.notifyFlags = new ArrayList();
			for (int i = 0; i < adapter.rawEntries.size(); i++) {
				adapter.eventIds.add(((String) adapter.rawEntries.get(i)).split("#")[0]);
				if (((String) adapter.rawEntries.get(i)).split("#").length > 1)
					adapter.notifyFlags.add((((String) adapter.rawEntries.get(i))
							.split("#"))[1]);
				else
					adapter.notifyFlags.add("");
			}
		}
		
		it.putExtra("eventid", ((Event) adapter.events.get(position))
				.getEventId());
		it.putExtra("iniid", ((Event) adapter.events.get(position))
				.getIniId());
		it.putExtra("pos", position);
		it.putExtra("from", "myevents");
		Timestamp nowStamp = new Timestamp(System.currentTimeMillis());

		Timestamp e1Stamp = Timestamp.valueOf(((Event) adapter.events
				.get(position)).getTime());
		long diff = e1Stamp.getTime() - nowStamp.getTime();
		// An event starting now or earlier sends dayleft "0"; a later one sends "1".
		if (diff <= 0)
			it.putExtra("dayleft", "0");
		else
			it.putExtra("dayleft", "1");
		// The cast below needs the adapter to have been built with an Activity context.
		adapter.context.startActivity(it);

		((android.app.Activity) adapter.context).overridePendingTransition(
				R.anim.in_from_right, R.anim.out_to_left);
	}
}
