/*
 * Sends a registration or password-reset request to the URL given as the first parameter. On the
 * UI thread, it maps the trimmed reply to feedback for the user. "Success" opens LoginActivity for
 * either action, with a toast chosen by whether action equals "register". Four other known replies
 * each show an error toast.
 */
package com.obdetix;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.obdetix.util.HttpHelper;

class RegisterTask extends AsyncTask {
	/**
	 * 注册&密码重置提交异步操作类
	 */
	final RegisterActivity activity;

	RegisterTask(final RegisterActivity activity) {
		this.activity = activity;
	}

	protected String doRequest(final Object... param) {
		String result = HttpHelper.postRequest((String) param[0], activity);
		// Trimming strips surrounding whitespace so that the exact string comparisons in
		// handleResult can match.
		return result.trim();
	}

	protected void handleResult(final String result) {
		// The comparisons are exact and case-sensitive. A reply that matches none of the five
		// branches produces no message at all.
		if (result.equals("Success")) { // 请求服务器成功
			if (activity.action.equals("register")) { // 注册成功
				Toast.makeText(activity, "注册完成", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent();
				intent.setClass(activity, LoginActivity.class);
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.in_from_left,
						R.anim.out_to_right);
			} else { // 重置密码成功
				Toast.makeText(activity, "重置密码成功", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent();
				intent.setClass(activity, LoginActivity.class);
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.in_from_left,
						R.anim.out_to_right);
			}
		} else if (result.equals("netError")) { // 网络异常
			Toast.makeText(activity, "无法连接网络", Toast.LENGTH_SHORT).show();
		} else if (result.equals("serverError")) {// 服务器端异常
			Toast.makeText(activity, "服务器端异常", Toast.LENGTH_SHORT).show();
		} else if (result.equals("err_account_existed")) { // 已经存在用户
			Toast.makeText(activity, "用户已经存在", Toast.LENGTH_SHORT).show();
		} else if (result.equals("invalid_code")) {// 无效验证码
			Toast.makeText(activity, "验证码无效", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected Object doInBackground(final Object... param) {
		return doRequest(param);
	}

	@Override
	protected void onPostExecute(final Object retval) {
		handleResult((String) retval);
	}
}
