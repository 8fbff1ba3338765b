/*
 * Binds an arena list to rows, reusing recycled rows and refilling every field on each call.
 * selectable starts false, so rows show the open arrow until setSelectable(true) is called.
 * getView reads the flag only when binding, so rows already on screen keep their old state until
 * they are bound again.
 */
package com.obdetix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdetix.R;
import com.obdetix.model.Arena;

import java.util.List;

/**
 * Lists arenas by name and address. In the picker (selectable) a row is chosen in place; elsewhere
 * a row shows an arrow because it opens the arena's page.
 */
public class ArenaAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List items;
	private boolean selectable;

	public ArenaAdapter(Context context, List items) {
		inflater = LayoutInflater.from(context);
		this.items = items;
	}

	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so they change when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.arena_list_item, null);
		}
		Arena arena = (Arena) items.get(position);
		((TextView) contentView.findViewById(R.id.tv_arena_name)).setText(arena.getName());
		((TextView) contentView.findViewById(R.id.tv_arena_desc)).setText(arena.getDesc());
		// Set on every bind in both directions, since a recycled row may carry the other state.
		contentView.findViewById(R.id.tv_arena_open).setVisibility(selectable ? View.GONE : View.VISIBLE);
		return contentView;
	}
}
