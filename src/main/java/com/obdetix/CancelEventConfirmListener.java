/*
 * Handles the confirm button of the cancel dialog: it checks the typed reason and, when one is
 * given, posts the event ID and reason to the cancel endpoint on a background thread while a
 * loading dialog is shown.
 */
package com.obdetix;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.obdetix.util.ApiUrls;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class CancelEventConfirmListener implements DialogInterface.OnClickListener {
    final CancelEventClickListener owner;
    private final EditText editText;

    CancelEventConfirmListener(CancelEventClickListener owner, EditText editText) {
        this.owner = owner;
        this.editText = editText;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // 记录取消原因
        String cancelReason = this.editText.getText().toString().trim();
        // Whitespace-only input trims to empty, so it gets the same toast and no request is sent.
        if (cancelReason.equals("")) {
            Toast.makeText(owner.activity, "必须说明取消原因", Toast.LENGTH_SHORT).show();
        } else {
            // 通知服务器取消活动
            String cancelEventUrl = ApiUrls.getCancelEventUrl();
            List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
            requestParams.add(new BasicNameValuePair("eventId", owner.activity.event.getEventId()));
            requestParams.add(new BasicNameValuePair("desc", cancelReason));
            // The loading dialog is shown on the UI thread before the worker starts, and the
            // request itself runs in its own Thread.
            owner.activity.loadingDialog.show();
            new Thread(new EventDetailRequest(owner.activity, owner.activity, cancelEventUrl, requestParams)).start();
        }
    }
}
