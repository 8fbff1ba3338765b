/*
 * Posts an event-creation form on a worker thread. Back on the UI thread, it dismisses the loading
 * dialog and acts on the server's text reply. A success reply opens the new event's detail screen;
 * a limit, forbid or other reply shows a toast. execute must receive the URL, the activity and the
 * name-value list, in that order.
 */
package com.obdetix.model;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.obdetix.EventDetailActivity;
import com.obdetix.R;
import com.obdetix.util.HttpHelper;
import com.obdetix.view.LoadingDialog;

import java.util.List;

class CreateEventTask extends AsyncTask {

	private LoadingDialog dialog;
	private Activity activity;

	final Event event;

	/**
	 * The dialog is shown as soon as the task is built and stays up until showResult dismisses it.
	 */
	public CreateEventTask(Event event, LoadingDialog dialog) {
		this.event = event;
		this.dialog = dialog;
		this.dialog.show();
	}

	/**
	 * Runs on the worker thread through doInBackground. It keeps the activity for showResult and
	 * trims the reply, so a trailing newline does not break the status comparisons.
	 */
	protected String sendRequest(Object... params) {
		String url = (String) params[0];
		Activity activity = (Activity) params[1];
		String result = HttpHelper.postForm(url, activity, (List) params[2]);
		this.activity = activity;
		return result.trim();
	}

	protected void showResult(String result) {
		if (dialog != null) {
			dialog.dismiss();
		}

		// The status comes first; on success it is followed by "@" and the new event id
		String status = result.split("@")[0];
		if (status.equals("Success")) {
			Toast.makeText(activity, "发起活动成功", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent();
			intent.setClass(activity, EventDetailActivity.class);
			// For a reply of "Success@abc", the split gives ["Success", "abc"], and "abc" is
			// passed as the "eventid" extra.
			intent.putExtra("eventid", result.split("@")[1]);
			activity.startActivity(intent);
			// Slides the detail screen in from the right.
			activity.overridePendingTransition(R.anim.in_from_right,
					R.anim.out_to_left);
		} else if (status.equals("NumberLimit")) {
			Toast.makeText(activity, "每天最多只能发起3次PK活动", Toast.LENGTH_SHORT)
					.show();
		} else if (status.equals("Forbid")) {
			Toast.makeText(activity, "您已经失去发起PK活动权限", Toast.LENGTH_SHORT)
					.show();
		} else {
			Toast.makeText(activity, "操作不成功，请检查网络", Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	protected Object doInBackground(Object... p) {
		return sendRequest(p);
	}

	@Override
	protected void onPostExecute(Object res) {
		showResult((String) res);
	}
}
