/*
 * Confirms the friend picker. It reads the adapter's checked states, rebuilds selectedIds, and
 * returns the ids and names to the caller as activity results before closing with a slide
 * animation.
 */
package com.obdetix;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.obdetix.model.User;

import java.util.ArrayList;

class ConfirmSelectionListener implements View.OnClickListener{

    final SelectMyFriendsActivity activity;

    ConfirmSelectionListener(SelectMyFriendsActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Without an adapter (no page loaded yet), the click is ignored and the screen stays open.
        if (null != activity.adapter) {
            activity.friendMap = activity.adapter.getCheckedStates();
            // selectedIds is cleared and refilled from the checked map, so friends that were
            // unchecked drop out.
            activity.selectedIds.clear();
            ArrayList<String> names = new ArrayList<String>();
            // friendMap is keyed by list position, so checked entry i maps to friends.get(i). The
            // names list is therefore in the same order as selectedIds.
            for (int i = 0; i < activity.friends.size(); i++) {
                if ((Boolean) activity.friendMap.get(i)) {
                    activity.selectedIds.add(((User) activity.friends.get(i)).getUserId());
                    names.add(((User) activity.friends.get(i)).getName());
                }
            }
            Intent intent = new Intent();
            intent.putStringArrayListExtra("selected", activity.selectedIds);
            intent.putStringArrayListExtra("names", names);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
            activity.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        }
    }

}
