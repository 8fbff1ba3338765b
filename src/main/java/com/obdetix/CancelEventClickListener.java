/*
 * Opens a dialog asking why an event is being cancelled, wiring its text box to a length-limiting
 * watcher and its confirm button to the listener that sends the cancellation.
 */
package com.obdetix;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.obdetix.view.DialogBuilder;

class CancelEventClickListener implements View.OnClickListener {
    final EventDetailActivity activity;

    CancelEventClickListener(EventDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Clicks before the event has loaded do nothing, which also keeps the confirm step from
        // reading a null event.
        if (activity.event != null) {
            LayoutInflater cancelDialogInflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View cancelDialogContent = cancelDialogInflater.inflate(R.layout.cancel_dialog_content, null);
            EditText cancelDialogEditText = (EditText)cancelDialogContent.findViewById(R.id.cancel_event_editText);
            cancelDialogEditText.addTextChangedListener(new CancelReasonWatcher(this, cancelDialogEditText));
            DialogBuilder cancelDialogBuilder = new DialogBuilder(activity);
            Dialog cancelDialog;
            // Both helpers get this listener as owner to reach the activity, and the confirm
            // listener gets the same EditText so it reads what was typed.
            cancelDialogBuilder.setTitle("取消原因").setNegativeButton("取消", null).setPositiveButton("确定", new CancelEventConfirmListener(this, cancelDialogEditText));
            cancelDialogBuilder.setContentView(cancelDialogContent);
            cancelDialog = cancelDialogBuilder.create();
            cancelDialog.show();
        }
    }
}
