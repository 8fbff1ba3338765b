package com.obdetix.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cached views of one row of the friend picker, kept as the row's tag.
 */
public final class SelectFriendViewHolder {
	public ImageView userFace;
	public TextView userName;
	public TextView signature;
	public CheckBox checkBox;
}
