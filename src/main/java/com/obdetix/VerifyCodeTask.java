/*
 * Sends a verification-code request in the background and reports failures on the UI thread.
 * doInBackground posts to the API url passed as the first argument. onPostExecute maps the
 * "netError", "serverError" and "NumberLimit" replies to toasts, and the last of these states a
 * daily limit of 5 codes. Any other reply shows nothing.
 */
package com.obdetix;

import android.os.AsyncTask;
import android.widget.Toast;

import com.obdetix.util.HttpHelper;

class VerifyCodeTask extends AsyncTask {
    final RegisterAuthActivity activity;

    VerifyCodeTask(RegisterAuthActivity registerAuthActivity) {
        activity = registerAuthActivity;
    }

    protected String sendRequest(Object... objs) {
        String api = (String) objs[0];
        return HttpHelper.postRequest(api, this.activity);
    }

    protected void showResult(String str) {
        if (str.trim().equals("netError")) {
            Toast.makeText(this.activity, "无法连接网络", Toast.LENGTH_SHORT).show();
        } else if (str.trim().equals("serverError")) {
            Toast.makeText(this.activity, "服务器端异常", Toast.LENGTH_SHORT).show();
        } else if (str.trim().equals("NumberLimit")) {
            Toast.makeText(this.activity,
                    "您每天最多只能获取5次验证码", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        return sendRequest(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showResult((String) result);
    }

}
