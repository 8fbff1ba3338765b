/*
 * ACTION_DIAL opens the dialer with the friend's number filled in but places no call, so no call
 * permission is needed. The adapter's context starts it.
 */
package com.obdetix.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.obdetix.model.User;

// 给好友打电话
class CallClickListener implements View.OnClickListener {
	final FriendClickListener owner;
	private final User friend;

	CallClickListener(FriendClickListener owner, User friend) {
		this.owner = owner;
		this.friend = friend;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + friend.getTel()));
		owner.adapter.context.startActivity(intent);
	}
}
