/*
 * Opens a comment dialog for the loaded event when the comment view is clicked. The dialog's
 * EditText gets a CommentLengthWatcher that caps its length. The confirm button gets a
 * CommentSubmitListener that holds the same EditText and posts the text.
 */
package com.obdetix;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.obdetix.view.DialogBuilder;

class CommentClickListener implements View.OnClickListener {
    final EventDetailActivity activity;

    CommentClickListener(EventDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        // event stays null until LoadEventDetailTask parses a reply, so a click before that does
        // nothing.
        if (this.activity.event != null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.comments_dialog_conteng, null);
            EditText seditText = (EditText) view.findViewById(R.id.comments_editText);
            CommentLengthWatcher watcher = new CommentLengthWatcher(this, seditText);
            seditText.addTextChangedListener(watcher);
            // 使用自定义视图
            DialogBuilder builder = new DialogBuilder(this.activity);
            // 创建一个确定按钮，设置取消和确定事件
            builder.setTitle("PK评论").setNegativeButton("取消", null).setPositiveButton("确定",
                    new CommentSubmitListener(this, seditText));
            builder.setView(view);
            builder.create().show();
        }
    }
}
