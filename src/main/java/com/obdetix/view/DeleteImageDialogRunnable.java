/*
 * Shows the confirmation dialog for removing a photo, once ImageLongClickListener has posted this
 * runnable to the UI thread. It inflates the delete_dialog_content layout and sets the prompt in
 * its textView1. It wires the cancel button to DialogDismissListener and the confirm button to
 * DeleteImageConfirmListener, passing on the same image list and position.
 */
package com.obdetix.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.obdetix.R;

import java.util.List;

class DeleteImageDialogRunnable implements Runnable {
    final ImageLongClickListener owner;
    private final List images;
    private final int position;

    DeleteImageDialogRunnable(ImageLongClickListener owner, List images, int position) {
        this.owner = owner;
        this.images = images;
        this.position = position;
    }

    @Override
    public void run() {
        // No dialog appears while the layout is not editable, though the long press was already
        // consumed.
        if (owner.layout.editable) {
            DialogBuilder builder = new DialogBuilder(owner.layout.context);
            LayoutInflater inflate = (LayoutInflater) owner.layout.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The view is inflated with a null parent because it is handed to the dialog as its
            // content, not added to a view group.
            View v = inflate.inflate(R.layout.delete_dialog_content, null);
            TextView tv = (TextView) v.findViewById(R.id.textView1);
            tv.setText("将该照片从这个PK活动中移除?");
            builder.setTitle("移除活动照片")
                    .setNegativeButton("取消", new DialogDismissListener(this))
                    .setPositiveButton("确定", new DeleteImageConfirmListener(this, images, position));
            builder.setView(v);
            builder.create().show();
        }
    }
}
