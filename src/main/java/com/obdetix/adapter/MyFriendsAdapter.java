/*
 * Backs a list of friends, showing each User's avatar, name with level, and signature in a
 * recycled row. Rows keep their views in a FriendViewHolder stored as the row's tag. Each bind
 * attaches a FriendClickListener to the row's call icon, which opens the contact dialog for that
 * friend.
 */
package com.obdetix.adapter;

import com.obdetix.util.ApiUrls;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdetix.PkApplication;
import com.obdetix.R;
import com.obdetix.model.User;

import java.util.List;

public class MyFriendsAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List items;
	private PkApplication app;
	Context context;

	public MyFriendsAdapter(Context context, List items) {
		inflater = LayoutInflater.from(context);
		this.items = items;
		app = (PkApplication) context.getApplicationContext();
		this.context = context;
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
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		FriendViewHolder friendViewHolder;
		if (contentView == null) {
			friendViewHolder = new FriendViewHolder(this);

			contentView = inflater.inflate(R.layout.myfriends_list_item, null);

			friendViewHolder.userFace = (ImageView) contentView
					.findViewById(R.id.user_detail_userface);
			friendViewHolder.sexIcon = (ImageView) contentView
					.findViewById(R.id.iv_user_detail_sex);
			friendViewHolder.callIcon = (ImageView) contentView
					.findViewById(R.id.user_detail_call);
			friendViewHolder.userName = (TextView) contentView
					.findViewById(R.id.user_detail_name);
			friendViewHolder.signature = (TextView) contentView
					.findViewById(R.id.user_detail_signature);

			friendViewHolder.userFace.setImageResource(R.drawable.head_background);
			contentView.setTag(friendViewHolder);
		} else {
			friendViewHolder = (FriendViewHolder) contentView.getTag();
			// The avatar returns to the placeholder on every bind, so a reused row does not keep
			// the previous friend's photo when this friend's head is not loaded.
			friendViewHolder.userFace.setImageResource(R.drawable.head_background);
		}

		final User friend = (User) items.get(position);
		friendViewHolder.userName.setText(friend.getName() + " - " + friend.getLevel()); // 用户姓名

		friendViewHolder.signature.setText(friend.getSignature());

		// The photo is fetched from the host's upload path only when the head value is longer than
		// two characters; otherwise the placeholder stays.
		if (friend.getHead().length() > 2) {
			((PkApplication) context.getApplicationContext()).getImageLoader()
					.displayImage(ApiUrls.host() + "/obdetix/upload/"
							+ friend.getHead() + ".jpg", friendViewHolder.userFace);
		}

		// The listener is replaced on each bind, so the call icon of a recycled row acts for the
		// friend now shown.
		friendViewHolder.callIcon
				.setOnClickListener(new FriendClickListener(this, friend));

		return contentView;
	}
}
