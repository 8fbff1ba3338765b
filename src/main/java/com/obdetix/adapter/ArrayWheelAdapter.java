package com.obdetix.adapter;

import android.content.Context;

import com.obdetix.R;

/**
 * Wheel items taken from an array; each item shows its toString().
 */
public class ArrayWheelAdapter<T> extends WheelAdapter {
	private final T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		super(context, R.layout.wheel_text_item, R.id.text);
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	protected CharSequence getPageTitle(int index) {
		return items[index].toString();
	}
}
