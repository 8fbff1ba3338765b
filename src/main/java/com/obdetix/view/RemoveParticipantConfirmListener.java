/*
 * Confirm-button handler for the remove-participant dialog. It sends the removal request for one
 * profile in the current event through SimpleRequestTask on a background thread.
 */
package com.obdetix.view;

import android.content.DialogInterface;

import com.obdetix.EventDetailActivity;
import com.obdetix.SimpleRequestTask;
import com.obdetix.util.ApiUrls;

import java.util.Objects;

class RemoveParticipantConfirmListener implements DialogInterface.OnClickListener {

    final RemoveParticipantMenuRunnable owner;
    private final String profileId;

    RemoveParticipantConfirmListener(RemoveParticipantMenuRunnable owner, String profileId) {
        this.owner = owner;
        this.profileId = profileId;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The removal URL is built from the layout's eventId and this profileId.
        String url = ApiUrls.getRemovePlayerUrl(owner.owner.layout.eventId,
                profileId);

        // The request runs on its own thread so the click returns at once; layout.context must be
        // a non-null EventDetailActivity or the cast or requireNonNull throws first.
        new Thread(new SimpleRequestTask(
                Objects.requireNonNull((EventDetailActivity) owner.owner.layout.context),
                owner.owner.layout.context,
                url)
        ).start();
    }
}
