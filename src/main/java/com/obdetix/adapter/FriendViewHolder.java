package com.obdetix.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cached views of one friend row, kept as the row's tag.
 */
public final class FriendViewHolder {
    public ImageView userFace;
    public ImageView sexIcon;
    public ImageView callIcon;
    public TextView userName;
    public TextView signature;
    final MyFriendsAdapter adapter;

    public FriendViewHolder(MyFriendsAdapter adapter) {
        this.adapter = adapter;
    }
}
