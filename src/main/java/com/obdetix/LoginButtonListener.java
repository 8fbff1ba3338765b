/*
 * Handles the login button. With a network available and input that passes the checks, it hashes
 * the phone and password with MD5 and starts a LoginTask on the login URL built from both hashes;
 * otherwise it shows a toast.
 */
package com.obdetix;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.obdetix.util.ApiUrls;
import com.obdetix.util.InputValidator;
import com.obdetix.util.Md5Util;
import com.obdetix.util.NetworkUtil;

class LoginButtonListener implements OnClickListener {

    final LoginActivity activity;

    LoginButtonListener(LoginActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (NetworkUtil.isNetworkAvailable(activity) == true) {


            String tel = activity.telEditText.getText().toString();
            String pwd = activity.passwordEditText.getText().toString();

            // The single & evaluates every check. The phone must be longer than 10 characters and
            // contain only digits, so an 11-digit number passes and a 10-digit one is rejected.
            if ((tel.length() > 10 & InputValidator.isValidPassword(pwd) & InputValidator.isDigitsOnly(tel)) == true) {
                String url = ApiUrls.getLoginUrl(Md5Util.md5(tel).trim(), Md5Util.md5(pwd).trim());
                LoginTask task = new LoginTask(activity, activity);
                task.execute(url);
            } else {
                Toast.makeText(activity, "请输入正确的电话和密码", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(activity, "没有网络", Toast.LENGTH_SHORT).show();
        }
    }

}
