/*
 * Counts each wheel index from min. For example, min 1 and max 12 give 12 items, with index 0
 * showing "1" and index 11 showing "12".
 */
package com.obdetix.adapter;

import android.content.Context;

import com.obdetix.R;

/**
 * Wheel items for the numbers min..max inclusive.
 */
public class NumericWheelAdapter extends WheelAdapter {
	private final int min;
	private final int max;

	public NumericWheelAdapter(Context context, int min, int max) {
		super(context, R.layout.wheel_text_item, R.id.text);
		this.min = min;
		this.max = max;
	}

	@Override
	public int getCount() {
		return max - min + 1;
	}

	@Override
	protected CharSequence getPageTitle(int index) {
		return String.valueOf(min + index);
	}
}
