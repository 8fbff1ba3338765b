/*
 * Long-press handler for a participant entry: it posts a RemoveParticipantMenuRunnable to the
 * window's decor-view handler, so the removal dialog is built on a later UI loop pass.
 */
package com.obdetix.view;

import android.app.Activity;
import android.view.View;

class UserProfileLongClickListener implements View.OnLongClickListener {

    final HScrollLayout layout;
    private final String profileId;

    UserProfileLongClickListener(HScrollLayout layout, String profileId) {
        this.layout = layout;
        this.profileId = profileId;
    }

    @Override
    public boolean onLongClick(View view) {
        ((Activity) layout.context).getWindow().getDecorView().getHandler()
                .post(new RemoveParticipantMenuRunnable(this, profileId));
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
