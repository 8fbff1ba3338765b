/*
 * Reaches the number through the ContactDialogClickListener's activity. ACTION_DIAL only fills in
 * the dialer and leaves the call to the user, so no calling permission is needed.
 */
package com.obdetix;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the dialer on the initiator's phone number (activity.initiatorTel).
 */
class CallClickListener implements View.OnClickListener {
    final ContactDialogClickListener listener;

    CallClickListener(ContactDialogClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:" + this.listener.activity.initiatorTel));
        this.listener.activity.startActivity(intent);
    }
}
