package com.obdetix.adapter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obdetix.model.Event;
import com.obdetix.model.User;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Only what == 1 is handled. Its data carries "result", the row holder under "v" and the row index
 * under "pos".
 */
class EventInfoHandler extends Handler {
	final MyEventsAdapter adapter;

	EventInfoHandler(MyEventsAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			Bundle data = msg.getData();
			String result = data.getString("result");
			EventViewHolder holder=null;
			int pos=0;
			
				holder = (EventViewHolder) data.getSerializable("v");
				pos=data.getInt("pos");
			if (result.equals("netError"))

				Toast.makeText(adapter.context, "无法连接网络", Toast.LENGTH_SHORT).show();
			else if (result.equals("serverError"))
				Toast.makeText(adapter.context, "服务器端异常", Toast.LENGTH_SHORT).show();
			else if (result.equals("Not Exist")) {
			} else {
				// A success result is a JSON array whose first object is a user. Its name and
				// level are written to the row and the event, so a later bind keeps them; the rebind
				// below puts them in the row that shows pos now, if the holder was reused meanwhile.
				// Any failure leaves both unchanged.
				try {
					JSONObject jsobject = (JSONObject) (new JSONArray(result))
							.get(0);
					User user = new User(jsobject);
					holder.userName.setText(user.getName());
					holder.userLevel.setText(user.getLevel());
					((Event)adapter.events.get(pos)).setIniName(user.getName());
					((Event)adapter.events.get(pos)).setIniLevel(user.getLevel());
					adapter.notifyDataSetChanged();
				} catch (Exception e) {

				}
			}

			break;
		}

		super.handleMessage(msg);

	}
}
