/*
 * Shows each Zan in zans as a like_list_item row with the user's name and level, inflating a row
 * only when none is recycled.
 */
package com.obdetix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdetix.R;
import com.obdetix.model.Zan;

import java.util.List;

/**
 * Rows of the users who liked an event: name and level.
 */
public class LikeAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List zans;

	public LikeAdapter(Context context, List zans) {
		inflater = LayoutInflater.from(context);
		this.zans = zans;
	}

	@Override
	public int getCount() {
		return zans.size();
	}

	@Override
	public Object getItem(int position) {
		return zans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.like_list_item, null);
		}
		// No holder is cached, so both views are looked up on every bind. Both texts are
		// overwritten each time, so a recycled row keeps nothing of the previous Zan.
		Zan zan = (Zan) zans.get(position);
		((TextView) convertView.findViewById(R.id.tv_like_name)).setText(zan.getUserName());
		((TextView) convertView.findViewById(R.id.tv_like_level)).setText(zan.getUserLevel());
		return convertView;
	}
}
