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
 * Applies a fetched user's name and level to a visible row and to its Event.
 */
class UserInfoHandler extends Handler {

  final EventListAdapter adapter;

  UserInfoHandler(EventListAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
    // Bundle keys: "result" response text, "v" row holder, "pos" row index.
    case 1: // 取得里面的数据，并显示出来
      Bundle data = msg.getData();
      String result = data.getString("result");
      // The holder is passed by reference. This works only while the Bundle stays in-process,
      // since the views it holds are not serializable.
      ViewHolder v = (ViewHolder) data.getSerializable("v");
      JSONArray result2 = null;
      int position = data.getInt("pos");
      if (result.equals("netError")) { // 连接网络错误
        Toast.makeText(adapter.context, "无法连接网络", Toast.LENGTH_SHORT).show();
      } else if (result.equals("serverError")) { // 服务器端错误
        Toast.makeText(adapter.context, "服务器端异常", Toast.LENGTH_SHORT).show();
      } else {
        // "Not Exist" leaves the row unchanged, as does any JSON or model error.
        if (!result.equals("Not Exist")) {
          try {
            result2 = new JSONArray(result);
            // Only the first array element is used. Writing back to the Event keeps the values on
            // rebind, because getView reads getIniName() and getIniLevel(); the rebind below puts them
            // in the row that shows position now, and gives v back its own event if it was reused.
            User model = new User((JSONObject) result2.get(0));
            // 更新显示和item数据
            v.userName.setText(model.getName());
            v.userLevel.setText(model.getLevel());
            ((Event) adapter.items.get(position)).setIniName(model.getName());
            ((Event) adapter.items.get(position)).setIniLevel(model.getLevel());
            adapter.notifyDataSetChanged();
          } catch (Exception e) {
          }
        }

      }
      break;
    default:
      break;
    }

    super.handleMessage(msg);
  }
}
