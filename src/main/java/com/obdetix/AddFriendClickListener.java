/*
 * Sends an add-friend request for the phone number the user last searched, once the search handler
 * has armed the add button. It shows the loading dialog and builds the form from the signed-in
 * player id and an MD5 of the trimmed search keyword. It then posts the form on a new thread, and
 * the result returns to the search screen's handler as message 1.
 */
package com.obdetix;

import android.view.View;

import com.obdetix.util.ApiUrls;
import com.obdetix.util.Md5Util;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class AddFriendClickListener implements View.OnClickListener {
    final SearchFriendsHandler owner;

    AddFriendClickListener(SearchFriendsHandler searchFriendsHandler) {
        owner = searchFriendsHandler;
    }

    @Override
    public void onClick(View v) {
        owner.activity.loadingDialog.show();
        String url = ApiUrls.getAddFriendsUrl();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("playerid",
                ((PkApplication) this.owner.activity.getApplication())
                        .getRequestManager().getPlayerId()));
        params.add(new BasicNameValuePair("friendid", Md5Util
                .md5(this.owner.activity.searchKeyword.trim())));
        new Thread(new AddFriendRequestRunnable(owner.activity, url, params)).start();
    }

}
