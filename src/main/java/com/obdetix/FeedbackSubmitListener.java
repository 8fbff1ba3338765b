/*
 * Handles OK in the feedback dialog. Empty or whitespace-only text only shows a toast. Otherwise
 * it sends the current user's id and the trimmed feedback through FeedbackTask.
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

class FeedbackSubmitListener implements DialogInterface.OnClickListener{
	
	final FeedbackDialogListener owner;
	
	private final EditText editText;
	
	FeedbackSubmitListener(FeedbackDialogListener owner,EditText editText){
		this.owner = owner;
		this.editText = editText;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		String feedback = editText.getText().toString().trim();
		// Trimming happens first, so input that is only spaces counts as empty and nothing is
		// sent.
		if(feedback.equals("")){
			Toast.makeText(owner.activity, "意见反馈不能为空", Toast.LENGTH_SHORT).show();
		} else {
			String url = ApiUrls.getAddFeedbackUrl();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("playerid", ((PkApplication) owner.activity
            		.getApplication()).getRequestManager().getUserId()));
			params.add(new BasicNameValuePair("feedback", feedback));
			// The argument order must match FeedbackTask, which reads url, context and params by
			// index 0, 1 and 2.
			new FeedbackTask(owner.activity).execute(url, owner.activity, params);
		}
	}
}
