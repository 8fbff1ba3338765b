package com.obdetix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Supplies the item views of a WheelView: each item inflates itemResource and shows
 * getPageTitle(index) in the TextView itemTextResource (or in the root when that id is 0).
 */
public abstract class WheelAdapter {
	protected Context context;
	protected int itemResource;
	protected int itemTextResource;

	protected WheelAdapter(Context context, int itemResource, int itemTextResource) {
		this.context = context;
		this.itemResource = itemResource;
		this.itemTextResource = itemTextResource;
	}

	public void setItemResource(int itemResource) {
		this.itemResource = itemResource;
	}

	public void setItemTextResource(int itemTextResource) {
		this.itemTextResource = itemTextResource;
	}

	public abstract int getCount();

	public View getView(int index, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(itemResource, parent, false);
		}
		TextView textView = (TextView) (itemTextResource == 0 ? convertView : convertView.findViewById(itemTextResource));
		textView.setText(getPageTitle(index));
		return convertView;
	}

	protected abstract CharSequence getPageTitle(int index);
}
