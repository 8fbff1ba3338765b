/*
 * Opens the detail screen for a tapped event unless the list is being rebuilt. It passes the event
 * and initiator ids, the position, the source "myevents" and a "dayleft" flag.
 */
package com.obdetix;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import java.sql.Timestamp;

class MyEventsItemClickListener implements OnItemClickListener {

    final MyEventsActivity activity;

    MyEventsItemClickListener(MyEventsActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (activity.loading == false) {
                Intent intent = new Intent();
                intent.setClass(activity, EventDetailActivity.class);
                intent.putExtra("eventid", activity.eventList.get(position)
                        .getEventId());
                intent.putExtra("iniid", activity.eventList.get(position)
                        .getIniId());
                intent.putExtra("pos", position);
                intent.putExtra("from", "myevents");

                // getTime() must be in Timestamp.valueOf form, yyyy-[m]m-[d]d hh:mm:ss[.f...], or
                // valueOf throws IllegalArgumentException.
                Timestamp eventTime = Timestamp.valueOf(activity.eventList.get(
                        position).getTime());
                Timestamp nowTime = new Timestamp(System.currentTimeMillis());
                long diff = eventTime.getTime() - nowTime.getTime();
                // dayleft is "1" only while the event time is still in the future, even by one
                // millisecond; a time equal to or before now gives "0".
                if (diff <= 0) {
                    intent.putExtra("dayleft", "0");
                } else {
                    intent.putExtra("dayleft", "1");
                }
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.in_from_right,
                        R.anim.out_to_left);
        }
    }

}
