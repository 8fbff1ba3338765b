/*
 * Fills a row with one thumbnail view per ThumbnailAdapter item, replacing any earlier children.
 * Each tap listener gets the whole item list as three parallel lists (head image, user name, user
 * id) plus the tapped index. Each long-press listener gets the raw item maps and the index.
 */
package com.obdetix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.obdetix.R;
import com.obdetix.adapter.ThumbnailAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @Description: 显示缩略图的水平滚动view
 */
public class HScrollPhotoLayout extends LinearLayout {
	Context context;
	private ThumbnailAdapter adapter;
	boolean editable;	
	private String eventId;
	private String initiatorId;

	public HScrollPhotoLayout(Context context) {
		super(context);
		this.context = context;
		this.editable = false;
	}
	
	public HScrollPhotoLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	public void setEventInfo(String eventId, String initiatorId){
		this.eventId = eventId;
		this.initiatorId = initiatorId;
	}

	public void setAdapter(ThumbnailAdapter adapter){		
		// Clears old thumbnails so that repeated calls don't stack rows.
		this.removeAllViews();
		this.adapter = adapter;

        ArrayList<String> imagearray = new ArrayList<String>();
        ArrayList<String> usernamearray = new ArrayList<String>();
        ArrayList<String> useridarray = new ArrayList<String>();        
        List<Map<String, Object>> items = adapter.getItems();
        // Each item map must hold non-null "head", "username" and "userid"; index i in all three
        // lists refers to the same item.
        for (int i = 0; i < items.size(); i++) {
			imagearray.add(items.get(i).get("head").toString());
			usernamearray.add(items.get(i).get("username").toString());
			useridarray.add(items.get(i).get("userid").toString());
		}		 
        
		// The indices passed to the listeners assume that getCount matches getItems().size().
		for (int i=0; i<adapter.getCount(); i++) {
			View v = adapter.getView(i, null, null);			
			v.setBackgroundResource(R.drawable.photo_background_selector);
			v.setPadding(4, 4, 4, 4);
			v.setOnClickListener(new ImageClickListener(this,imagearray, usernamearray, useridarray, i));
			v.setLongClickable(true);
			v.setOnLongClickListener(new ImageLongClickListener(this,items,i));
			setOrientation(LinearLayout.HORIZONTAL);
			this.addView(v);		
        }
	}
	
	public void setEditable(boolean editable) {
		this.editable = editable;
	}	
}
