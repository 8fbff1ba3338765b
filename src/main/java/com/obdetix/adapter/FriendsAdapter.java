/*
 * Binds each User in items to a select_friends_list_item row showing face, "name - level",
 * signature and a check box. A recycled row reuses the SelectFriendViewHolder kept in its tag. The
 * check box is set from checkedStates at the row's position. The face is reset to the placeholder
 * before the application's image loader is asked for the uploaded picture.
 */
package com.obdetix.adapter;

import com.obdetix.util.ApiUrls;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdetix.PkApplication;
import com.obdetix.R;
import com.obdetix.model.User;

import java.util.List;
import java.util.Map;

/**
 * Lists friends with a check box each. checkedStates is the caller's map of row position to
 * checked state; row clicks write into it and the confirm button reads it back.
 */
public class FriendsAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List items;
	public Map<Integer, Boolean> checkedStates;
	Context context;

	public FriendsAdapter(Context context, List items, Map checkedStates) {
		inflater = LayoutInflater.from(context);
		this.items = items;
		this.checkedStates = checkedStates;
		this.context = context;
	}

	public Map<Integer, Boolean> getCheckedStates() {
		return checkedStates;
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
		SelectFriendViewHolder holder;
		if (contentView == null) {
			holder = new SelectFriendViewHolder();
			contentView = inflater.inflate(R.layout.select_friends_list_item, null);
			holder.userFace = (ImageView) contentView.findViewById(R.id.user_detail_userface);
			holder.userName = (TextView) contentView.findViewById(R.id.user_detail_name);
			holder.signature = (TextView) contentView.findViewById(R.id.user_detail_signature);
			holder.checkBox = (CheckBox) contentView.findViewById(R.id.cb_select_friend);
			contentView.setTag(holder);
		} else {
			holder = (SelectFriendViewHolder) contentView.getTag();
		}
		// Reset on every bind so that a recycled row does not keep showing the previous friend's
		// face.
		holder.userFace.setImageResource(R.drawable.head_background);

		User friend = (User) items.get(position);
		holder.userName.setText(friend.getName() + " - " + friend.getLevel());
		holder.signature.setText(friend.getSignature());
		// Boolean.TRUE.equals treats a missing or null entry as unchecked, so a position never
		// written stays clear. The box must be set on every bind because a recycled row keeps the
		// previous row's check state.
		holder.checkBox.setChecked(Boolean.TRUE.equals(checkedStates.get(position)));
		// Heads of 2 characters or fewer keep the placeholder. For example, head "abc" loads host
		// + "/obdetix/upload/abc.jpg".
		if (friend.getHead().length() > 2) {
			((PkApplication) context.getApplicationContext()).getImageLoader()
					.loadImage(ApiUrls.host() + "/obdetix/upload/"
							+ friend.getHead() + ".jpg", holder.userFace);
		}
		return contentView;
	}
}
