/*
 * Toggles the checkbox of a tapped friend row and records its new state in the adapter's
 * checkedStates, keyed by list position, unless the screen is loading.
 */
package com.obdetix;

import android.view.View;
import android.widget.AdapterView;

import com.obdetix.adapter.SelectFriendViewHolder;

class FriendItemClickListener implements AdapterView.OnItemClickListener {
    final SelectMyFriendsActivity activity;

    FriendItemClickListener(SelectMyFriendsActivity selectMyFriendsActivity) {
        activity = selectMyFriendsActivity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (!this.activity.isLoading) {
            // 得到ViewHolder
            SelectFriendViewHolder vh = (SelectFriendViewHolder) view.getTag();
            // 改变checkbox的状态
            vh.checkBox.toggle();
            // The checkbox is read after the toggle, so the stored value matches what the user now
            // sees.
            this.activity.adapter.checkedStates.put(position,
                    vh.checkBox.isChecked());
        }
    }
}
