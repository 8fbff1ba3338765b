/*
 * Applies friend-search and add-friend replies on the UI thread. Message 0 parses the search
 * reply's status and name, sets the message text and action button, and shows the message area.
 * Message 1 turns the add reply into a toast. Both dismiss the loading dialog first and map
 * "netError" and "serverError" to toasts. The armed button hands this handler to
 * InviteSmsClickListener or AddFriendClickListener, which reach the activity and its searchKeyword
 * through it.
 */
package com.obdetix;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

class SearchFriendsHandler extends Handler {
    final SearchFriendsActivity activity;

    SearchFriendsHandler(SearchFriendsActivity searchFriendsActivity) {
        activity = searchFriendsActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.loadingDialog.dismiss();
                String result = msg.getData().getString("result");
                if (result.equals("netError")) {
                    Toast.makeText(this.activity,
                            "无法连接网络", Toast.LENGTH_SHORT).show();
                } else if (result.equals("serverError")) {
                    Toast.makeText(this.activity, "服务器端异常",
                            Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String status = jsonObject.optString("status");
                        String name = jsonObject.optString("name");
                        // An absent name reads as empty from optString and is replaced by a
                        // placeholder label for the message text.
                        if (name.equals("")) {
                            name = "未完善资料";
                        }
                        // NoRegister means the number has no account, so the button becomes an SMS
                        // invite. UnAdded means an account exists, so the button sends an add
                        // request. Added greys out and disables the button.
                        if (status.equals("NoRegister")) {
                            activity.messageText.setText("你的好友暂时还没有注册PK账号！");
                            if (activity.searchKeyword != "") {
                                activity.actionButton.setText("邀请");
                                activity.actionButton
                                        .setBackgroundResource(R.drawable.greenbutton_background);
                                activity.actionButton.setClickable(true);
                                activity.actionButton
                                        .setOnClickListener(new InviteSmsClickListener(this));
                            }
                        } else if (status.equals("UnAdded")) {
                            activity.messageText.setText("检索到你好友的PK账号：" + name);
                            if (activity.searchKeyword != "") {
                                activity.actionButton.setText("添加");
                                activity.actionButton
                                        .setBackgroundResource(R.drawable.greenbutton_background);
                                activity.actionButton.setClickable(true);
                                activity.actionButton
                                        .setOnClickListener(new AddFriendClickListener(this));
                            }

                        } else if (status.equals("Added")) {
                            activity.messageText.setText("检索到你好友的PK账号：" + name);
                            activity.actionButton.setText("已添加");
                            activity.actionButton.setClickable(false);
                            activity.actionButton
                                    .setBackgroundResource(R.drawable.gray_button_default);
                        }
                        // Any other status still shows the message area, with whatever text and
                        // button the previous search left.
                        activity.messageLayout.setVisibility(View.VISIBLE);
                    } catch (JSONException e) {
                        // Only JSONException is caught, and the toast reports a parse failure as
                        // an unstable network.
                        Log.v("SearchFriendsActivity", e.getMessage());
                        Toast.makeText(this.activity, "网络不稳定",
                                Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 1:
                activity.loadingDialog.dismiss();
                String addResult = msg.getData().getString("result");
                if (addResult.equals("netError")) {
                    Toast.makeText(this.activity,
                            "无法连接网络", Toast.LENGTH_SHORT).show();
                } else if (addResult.equals("serverError")) {
                    Toast.makeText(this.activity, "服务器端异常",
                            Toast.LENGTH_SHORT).show();
                } else if (addResult.equals("Success")) {
                    Toast.makeText(this.activity, "好友添加成功！",
                            Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
