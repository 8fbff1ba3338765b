/*
 * Handles the confirm button of the arena comment dialog: a blank comment only shows a toast,
 * otherwise the arena id, the player id from the request manager and the trimmed text are posted
 * to the add-comment URL by CommentRequestRunnable on a new thread.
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

class ArenaCommentSubmitListener implements DialogInterface.OnClickListener{
	
	final CommentDialogListener owner;

	private final EditText editText;
	
	ArenaCommentSubmitListener(CommentDialogListener owner,EditText editText){
		this.owner = owner;
		this.editText = editText;
	}
	
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		String comments = editText.getText().toString().trim();
		// Trimming first means a comment made only of spaces is rejected here as empty.
		if(comments.equals("")){
			Toast.makeText(owner.activity, "评论不能为空", Toast.LENGTH_SHORT).show();
		} else {
			String url = ApiUrls.getAddCommentUrl();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("eventId", owner.activity.arena.getId()));
			params.add(new BasicNameValuePair("playerId", ((PkApplication) owner.activity
            		.getApplication()).getRequestManager().getUserId()));
			params.add(new BasicNameValuePair("content", comments));
			// The loading dialog is shown on the UI thread before the worker starts.
			owner.activity.loadingDialog.show();
			new Thread(new CommentRequestRunnable(owner.activity,owner.activity,url, params)).start();
		}
	}

}
