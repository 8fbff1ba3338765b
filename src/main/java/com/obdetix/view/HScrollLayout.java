/*
 * Rebuilds its row of children from the adapter on each setAdapter call. The event ids and the
 * editable flag sit in package-visible fields next to the click listeners, which are handed this
 * layout.
 */
package com.obdetix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.obdetix.R;
import com.obdetix.adapter.HeadThumbnailAdapter;

/**
 * Horizontal strip with one child view per HeadThumbnailAdapter item. Each child gets click and
 * long-click listeners keyed by the item's "id".
 */
public class HScrollLayout extends LinearLayout {
	private HeadThumbnailAdapter adapter;
	Context context;
	String eventId,initiatorId;
	/**
	 * Either constructor leaves this false.
	 */
	boolean editable;	
	public HScrollLayout(Context context) {
		super(context);
		this.context = context;
		this.editable = false;
	}
	public HScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	public void setEventInfo(String eventId, String initiatorId){
		this.eventId = eventId;
		this.initiatorId = initiatorId;
	}
	
	public void setAdapter(HeadThumbnailAdapter adapter){		
		this.removeAllViews();
		this.adapter = adapter;
		
		for (int i=0; i<adapter.getCount(); i++) {
			// Every item map needs a non-null "id", since toString is called on it.
			String profileid = adapter.getItemMap(i).get("id").toString();
			// No convertView and no parent are passed, so each item gets a new view.
			View v = adapter.getView(i, null, null);
			v.setBackgroundResource(R.drawable.head_background);
			v.setPadding(4, 4, 4, 4);
			v.setOnClickListener(new UserProfileClickListener(this,profileid));
			v.setLongClickable(true);
			v.setOnLongClickListener(new UserProfileLongClickListener(this,profileid));
			// Set inside the loop, so with zero items the orientation is left as it was.
			setOrientation(LinearLayout.HORIZONTAL);
			addView(v);
        }
	}
	
	public void setEditable(boolean editable) {
		this.editable = editable;
	}	
}
