/*
 * Validates the verification code and the password on click. It passes them to the activity's
 * submitRegistration only when the network is available, both fields are non-empty, and both
 * checks pass.
 */
package com.obdetix;

import android.view.View;
import android.widget.Toast;

import com.obdetix.util.InputValidator;
import com.obdetix.util.NetworkUtil;

class RegisterSubmitListener implements View.OnClickListener {
	/**
	 * 注册页面注册提交按钮事件监听器
	 */
	final RegisterActivity activity;

	RegisterSubmitListener(final RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		// 验证网络
		if (NetworkUtil.isNetworkAvailable(activity)) {
			String code = activity.authCodeEdit.getText().toString();
			String pwd = activity.passwordEdit.getText().toString();
			// 判断用户输入
			if (code.length() > 0 && pwd.length() > 0) {
				// Each check runs on its own, so two bad fields show two toasts. The submit
				// condition below repeats both checks instead of reusing these results.
				if (!InputValidator.isDigitsOnly(code)) {
					Toast.makeText(activity, "验证码只能包含数字", Toast.LENGTH_SHORT)
							.show();
				}
				if (!InputValidator.isValidPassword(pwd)) {
					Toast.makeText(activity, "密码只能由6-20位字母以及数字组成",
							Toast.LENGTH_SHORT).show();
				}
				if (InputValidator.isDigitsOnly(code)
						&& InputValidator.isValidPassword(pwd)) {
					activity.submitRegistration(code, pwd);
				}
			} else {
				Toast.makeText(activity, "验证码以及密码不能为空", Toast.LENGTH_SHORT)
						.show();
			}
		} else { // 网络错误
			Toast.makeText(activity, "没有网络", Toast.LENGTH_SHORT).show();
		}
	}
}
