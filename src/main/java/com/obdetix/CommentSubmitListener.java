/*
 * Handles the confirm button of the comment dialog. Text that is not blank is sent with the event
 * and player ids to the add-comment URL. A CommentPostRequest does this on a new thread while the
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

class CommentSubmitListener implements DialogInterface.OnClickListener {
    final CommentClickListener listener;
    private final EditText editText;

    CommentSubmitListener(CommentClickListener listener, EditText editText) {
        this.listener = listener;
        this.editText = editText;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        String str = this.editText.getText().toString().trim();
        // Because the text is trimmed first, text made only of spaces counts as empty and gets a
        // toast, with no request.
        if (str.equals("")) {
            Toast.makeText(this.listener.activity, "评论不能为空", Toast.LENGTH_SHORT)
                    .show();
        } else {
            // 向服务器发送评论
            String url = ApiUrls.getAddCommentUrl();
            List<NameValuePair> nvps = new ArrayList<NameValuePair>();
            // event is not checked again here, because CommentClickListener opens this dialog only
            // when event is non-null.
            nvps.add(new BasicNameValuePair("eventId", this.listener.activity.event.getEventId()));
            nvps.add(new BasicNameValuePair("playerId", ((PkApplication) this.listener.activity.getApplication()).getRequestManager().getPlayerId()));
            nvps.add(new BasicNameValuePair("content", str));
            this.listener.activity.loadingDialog.show();
            new Thread(new CommentPostRequest(this.listener.activity, this.listener.activity, url,
                    nvps)).start();
        }
    }
}
