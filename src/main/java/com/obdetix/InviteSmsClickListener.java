/*
 * Opens the SMS app addressed to the searched phone number with a prefilled invitation body. The
 * search handler offers this action when the number has no account.
 */
package com.obdetix;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class InviteSmsClickListener implements View.OnClickListener {
    final SearchFriendsHandler owner;

    InviteSmsClickListener(SearchFriendsHandler searchFriendsHandler) {
        owner = searchFriendsHandler;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_SENDTO,
                Uri.parse("smsto:" + this.owner.activity.searchKeyword));
        intent.putExtra("sms_body",
                "球友们都在使用PK网球APP约球，挺好用的，推荐你用一下。下载地址：http://app-download.example/ ,记得安装后搜索我的电话号码加我为好友！");
        this.owner.activity.startActivity(intent);
    }
}
