/*
 * Builds an ACTION_SENDTO intent with an smsto: Uri, which opens a messaging app with the number
 * filled in, and starts it from the activity reached through the owning
 * ContactDialogClickListener.
 */
package com.obdetix;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the SMS app addressed to the initiator's phone number (activity.initiatorTel).
 */
class SmsClickListener implements View.OnClickListener {
    final ContactDialogClickListener listener;

    SmsClickListener(ContactDialogClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_SENDTO,
                Uri.parse("smsto:" + this.listener.activity.initiatorTel));
        this.listener.activity.startActivity(intent);
    }
}
