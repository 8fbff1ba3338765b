/*
 * Checks the network and the phone number, then requests a verification code. It also opens
 * RegisterActivity, passing the action and the number.
 */
package com.obdetix;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.obdetix.util.ApiUrls;
import com.obdetix.util.InputValidator;
import com.obdetix.util.NetworkUtil;

class RegisterAuthNextListener implements View.OnClickListener {
	/**
	 * 注册&密码重置页面下一步按钮监听器
	 */
	final RegisterAuthActivity activity;

	RegisterAuthNextListener(final RegisterAuthActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		// 验证网络
		if (NetworkUtil.isNetworkAvailable(activity)) {
			String tel = activity.telEdit.getText().toString();
			// Any input longer than 10 characters passes, so 11 digits pass and 10 are rejected.
			// There is no upper limit.
			if (tel.length() > 10) { // 判断手机号长度
				if (InputValidator.isDigitsOnly(tel)) { // 验证输入数字的合理性
					String url = ApiUrls.getVcodeUrl(tel);
					// The code request runs asynchronously. The next page opens and the countdown
					// starts without waiting for its reply.
					new VerifyCodeTask(activity).execute(url); // 提交手机号给服务器
					Intent intent = new Intent();
					intent.putExtra("action", activity.action);// 用以指定注册/密码重置操作
					intent.putExtra("tel", tel);
					intent.setClass(activity, RegisterActivity.class);
					activity.startActivity(intent);
					activity.overridePendingTransition(R.anim.in_from_right,
							R.anim.out_to_left);
					activity.countDownTimer.start();
				} else { // 手机号非法
					Toast.makeText(activity, "手机号码只能包含数字",
							Toast.LENGTH_SHORT).show();
				}
			} else { // 手机号长度非法
				Toast.makeText(activity, "请输入正确的手机号码",
						Toast.LENGTH_SHORT).show();
			}
		} else { // 无网络
			Toast.makeText(activity, "没有网络", Toast.LENGTH_SHORT).show();
		}
	}
}
