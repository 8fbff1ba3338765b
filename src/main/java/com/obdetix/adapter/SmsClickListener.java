/*
 * Opens the SMS composer addressed to the friend's phone number. It starts from the context of the
 * adapter behind the owning FriendClickListener.
 */
package com.obdetix.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.obdetix.model.User;

// 给好友发短信
class SmsClickListener implements View.OnClickListener {
	final FriendClickListener owner;
	private final User friend;

	SmsClickListener(FriendClickListener owner, User friend) {
		this.owner = owner;
		this.friend = friend;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + friend.getTel()));
		owner.adapter.context.startActivity(intent);
	}
}
