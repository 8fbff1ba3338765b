/*
 * Starts a friend search for the phone number typed on the search screen. It shows the loading
 * dialog and rejects any text that is not exactly 11 characters. It saves the text as
 * searchKeyword for a later add or invite. It then posts the player id with an MD5 of the trimmed
 * number on a new thread.
 */
package com.obdetix;

import android.view.View;
import android.widget.Toast;

import com.obdetix.util.ApiUrls;
import com.obdetix.util.Md5Util;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class SearchFriendsClickListener implements View.OnClickListener {
    final SearchFriendsActivity activity;

    SearchFriendsClickListener(SearchFriendsActivity searchFriendsActivity) {
        activity = searchFriendsActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.loadingDialog.show();
        // The length test alone also rejects an empty field. A number padded by spaces to 11
        // characters passes here, but it is trimmed before hashing.
        if (this.activity.searchEdit.getText().toString()
                .equals("")
                || this.activity.searchEdit.getText()
                .toString().length() != 11) {
            this.activity.loadingDialog.dismiss();
            Toast.makeText(this.activity,
                    "请输入正确的11位电话号码", Toast.LENGTH_SHORT).show();
            return;
        }
        String url = ApiUrls.getSearchFriendsUrl();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // searchKeyword is stored untrimmed, so the SMS address uses the text exactly as typed.
        this.activity.searchKeyword = this.activity.searchEdit.getText()
                .toString();
        params.add(new BasicNameValuePair("playerid",
                ((PkApplication) this.activity.getApplication())
                        .getRequestManager().getPlayerId()));
        params.add(new BasicNameValuePair("friendid", Md5Util
                .md5(this.activity.searchEdit.getText()
                        .toString().trim())));
        new Thread(new SearchFriendRequestRunnable(activity, url, params))
                .start();
    }

}
