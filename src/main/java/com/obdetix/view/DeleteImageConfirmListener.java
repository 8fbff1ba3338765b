/*
 * Handles the confirm button of the photo-removal dialog. It reads the chosen image's "id" from
 * the image list, sends it as a form pair to the delete-photo URL on a background thread, then
 * dismisses the dialog.
 */
package com.obdetix.view;

import android.content.DialogInterface;

import com.obdetix.DeleteImageTask;
import com.obdetix.EventDetailActivity;
import com.obdetix.util.ApiUrls;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.http.message.BasicNameValuePair;

class DeleteImageConfirmListener implements DialogInterface.OnClickListener {

    final DeleteImageDialogRunnable owner;
    private final List images;
    private final int position;

    DeleteImageConfirmListener(DeleteImageDialogRunnable owner, List images, int position) {
        this.owner = owner;
        this.images = images;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        String url = ApiUrls.getDelPhotoUrl();
        List postContent = new ArrayList();
        // images.get(position) must be a Map with a non-null "id" entry, or a NullPointerException
        // is thrown here before any request starts.
        postContent.add(new BasicNameValuePair("id",
                ((Map) images.get(position)).get("id").toString()));
        // The request runs on a new thread so the click handler returns at once; layout.context
        // must be a non-null EventDetailActivity or the cast or requireNonNull throws first.
        new Thread(new DeleteImageTask(
                Objects.requireNonNull((EventDetailActivity) owner.owner.layout.context),
                owner.owner.layout.context,
                url,
                postContent,
                0)
        ).start();
        dialogInterface.dismiss();
    }
}
