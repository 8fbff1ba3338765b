/*
 * Cancel-button handler for the photo-removal dialog built in DeleteImageDialogRunnable; pressing
 * it only dismisses the dialog and sends no request.
 */
package com.obdetix.view;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {

    final DeleteImageDialogRunnable owner;

    DialogDismissListener(DeleteImageDialogRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
