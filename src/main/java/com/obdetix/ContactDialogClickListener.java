/*
 * Shows a dialog for contacting the event's initiator, with a call button and an SMS button. Both
 * button listeners receive this listener, which exposes the activity through its activity field.
 */
package com.obdetix;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.obdetix.view.DialogBuilder;
import com.obdetix.view.LoadingDialog;

class ContactDialogClickListener implements View.OnClickListener {
    final EventDetailActivity activity;

    ContactDialogClickListener(EventDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // initiatorTel is set from event.getIniTel() when the event loads. The dialog opens only when
        // that value is not an empty string; null also passes this check.
        if (!"".equals(this.activity.initiatorTel)) {
            final DialogBuilder builder = new DialogBuilder(this.activity);
            builder.setTitle("联系发起人");
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With a null parent, the inflated layout has no parent layout params; setView then
            // places it into the dialog.
            View view = inflater.inflate(R.layout.contact_select_dialog_content, null);
            Button callButton = (Button) view.findViewById(R.id.bt_call);
            Button smsButton = (Button) view.findViewById(R.id.bt_sms);
            builder.setView(view);
            LoadingDialog dialog = builder.create();
            dialog.show();
            // The buttons come from the inflated view, so their listeners can be attached after
            // show. Their constructors receive only this listener, not the dialog.
            callButton.setOnClickListener(new CallClickListener(this));
            smsButton.setOnClickListener(new SmsClickListener(this));
        }
    }
}
