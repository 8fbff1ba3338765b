/*
 * Holds the view references of one events-list row, so a recycled row can be rebound without
 * looking its views up again. MyEventsAdapter fills the fields when it inflates a row, stores the
 * holder as the row's tag, and calls reset before rebinding a reused row. The class is
 * Serializable, which lets it be put in a Bundle, where EventInfoHandler reads it.
 */
package com.obdetix.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdetix.R;

import java.io.Serializable;

public final class EventViewHolder implements Serializable{
	final MyEventsAdapter adapter;

	public EventViewHolder(MyEventsAdapter adapter) {
		this.adapter = adapter;
	}

	public RelativeLayout layout;
	public ImageView userFace;
	public TextView userName;
	public TextView userLevel;
	public TextView initTime;
	public LinearLayout eventDetail;

	public TextView place;
	public TextView time;

	public ImageView pkType;
	public TextView timeEnd;
	public TextView level;
	public TextView personLimit;
	public TextView personTake;
	public TextView desc;
	public TextView timeEndLabel;
	public ImageView remindIcon;
	public ImageView noticeIcon;
	public ImageView commentIcon;
	public ImageView photoIcon;
	public ImageView memberIcon;

	/**
	 * Empties the text fields, restores the default face, clears the type image, hides the remind
	 * mark and returns the four notice icons to their plain images; layout and eventDetail are
	 * left untouched. The null checks let it run on a holder whose fields were never filled.
	 */
	public void reset(){		
		if(userFace!=null)
			userFace.setImageResource(R.drawable.widget_dface);
		if(userName!=null)
			userName.setText("");
		if(userLevel!=null)
			userLevel.setText("");
		if(initTime!=null)
			initTime.setText("");
		if(place!=null)
			place.setText("");
		if(time!=null)
			time.setText("");
		if(timeEnd!=null)
			timeEnd.setText("");
		if(level!=null)
			level.setText("");
		if(personLimit!=null)
			personLimit.setText("");
		if(personTake!=null)
			personTake.setText("");
		if(desc!=null)
			desc.setText("");
		if(timeEndLabel!=null)
			timeEndLabel.setText("");
		if(remindIcon!=null)
			remindIcon.setVisibility(View.INVISIBLE);
		if(pkType!=null)
			pkType.setImageDrawable(null);
		if(noticeIcon!=null)
			noticeIcon.setBackgroundResource(R.drawable.icon_notice);
		if(commentIcon!=null)
			commentIcon.setBackgroundResource(R.drawable.icon_comment);
		if(photoIcon!=null)
			photoIcon.setBackgroundResource(R.drawable.icon_photos);
		if(memberIcon!=null)
			memberIcon.setBackgroundResource(R.drawable.icon_member);
	}
}
