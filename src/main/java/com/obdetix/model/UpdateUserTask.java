/*
 * Posts a user-profile change form on a worker thread and toasts whether the trimmed reply is
 * exactly "Success". execute takes the URL, a context and a name-value list, in that order; the
 * context is kept from the worker call for the toast.
 */
package com.obdetix.model;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.obdetix.util.HttpHelper;

import java.util.List;

class UpdateUserTask extends AsyncTask {
	final User user;
	private Context context;

	public UpdateUserTask(User user) {
		this.user = user;
	}

	protected String sendRequest(Object... params) {
		String url = (String) params[0];
		Context context = (Context) params[1];
		String result = HttpHelper.postForm(url, context, (List) params[2]);
		this.context = context;
		return result.trim();
	}

	protected void showResult(String result) {
		// Any other reply, including an error body or an empty string, shows the network-problem
		// message.
		if (result.equals("Success")) {
			Toast.makeText(context, "资料更新成功", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(context, "资料更新异常，请检查网络", Toast.LENGTH_SHORT).show();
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
