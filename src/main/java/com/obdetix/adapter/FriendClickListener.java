/*
 * Opens a contact dialog for one friend when a row's call icon is tapped. The dialog body is
 * inflated from contact_select_dialog_content. Its call and SMS buttons are labelled with the
 * friend's name, and its textView1 is hidden. After the dialog is shown, each button gets a
 * listener built from this listener and the friend.
 */
package com.obdetix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obdetix.R;
import com.obdetix.model.User;
import com.obdetix.view.DialogBuilder;

class FriendClickListener implements View.OnClickListener {
	final MyFriendsAdapter adapter;
	private final User friend;

	FriendClickListener(MyFriendsAdapter adapter, User friend) {
		this.adapter = adapter;
		this.friend = friend;
	}

	public void onClick(View v) {

		DialogBuilder diaBuilder = new DialogBuilder(adapter.context);
		diaBuilder.setTitle("联系" + friend.getName());
		LayoutInflater inflater = (LayoutInflater) adapter.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogBody1 = inflater.inflate(
				R.layout.contact_select_dialog_content, null);
		Button btCall = (Button) dialogBody1.findViewById(R.id.bt_call);
		btCall.setText("给" + friend.getName() + "打电话");
		Button btSMS = (Button) dialogBody1.findViewById(R.id.bt_sms);
		btSMS.setText("给" + friend.getName() + "发短信");
		TextView iv1 = (TextView) dialogBody1.findViewById(R.id.textView1);
		iv1.setVisibility(View.GONE);
		diaBuilder.setContentView(dialogBody1);
		diaBuilder.create().show();

		// Listeners set after show still take effect, because taps arrive later on the main
		// thread.
		btCall.setOnClickListener(new CallClickListener(this, friend));
		btSMS.setOnClickListener(new SmsClickListener(this, friend));

	}
}
