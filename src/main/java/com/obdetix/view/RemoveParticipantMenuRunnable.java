package com.obdetix.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.obdetix.R;

class RemoveParticipantMenuRunnable implements Runnable {

    final UserProfileLongClickListener owner;
    private final String profileId;

    RemoveParticipantMenuRunnable(UserProfileLongClickListener owner, String profileId) {
        this.owner = owner;
        this.profileId = profileId;
    }

    @Override
    public void run() {
        // The removal dialog is offered only while the layout is editable, and never for the id
        // equal to initiatorId. profileId must not be null, since equals is called on it.
        if (owner.layout.editable && !profileId.equals(owner.layout.initiatorId)) {
            DialogBuilder builder = new DialogBuilder(owner.layout.context);
            LayoutInflater inflate = (LayoutInflater) owner.layout.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflate.inflate(R.layout.delete_dialog_content, null);
            // The negative button has a null listener, so Cancel only closes the dialog.
            builder.setTitle("移除参与者")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", new RemoveParticipantConfirmListener(this, profileId));
            builder.setView(v);
            builder.create().show();
        }
    }
}
