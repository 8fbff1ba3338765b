/*
 * Posts feedback off the UI thread and reports the outcome with a toast. doInBackground sends the
 * form and stores the context, then onPostExecute runs on the UI thread and picks the message from
 * the trimmed reply.
 */
package com.obdetix;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.obdetix.util.HttpHelper;

import java.util.List;

public class FeedbackTask extends AsyncTask<Object, Object, Object> {
	
	private Context context;
	final SettingActivity activity;
	
	public FeedbackTask(SettingActivity activity){
		this.activity = activity;
	}

	/**
	 * The params must be exactly (String url, Context context, List form pairs), in that order;
	 * the casts fail on any other shape.
	 */
	protected String submitFeedback(Object... params) {
		String result = "";
		String url = (String) params[0];
		Context context = (Context) params[1];
		List param = (List) params[2];
		result = HttpHelper.postForm(url, context, param);
		this.context = context;
		return result.trim();
	}

	protected void showFeedbackResult(String result) {
		// Only an exact "Success" reply counts as success. Any other text, including error
		// markers, shows the check-network toast.
		if (result.equals("Success")) {
			Toast.makeText(context, "意见反馈提交成功！", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(context, "操作不成功，请检查网络", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return submitFeedback(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		showFeedbackResult((String) result);
	}
}
