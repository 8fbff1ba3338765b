/*
 * Performs the login request in the background: doInBackground posts to the prebuilt login URL and
 * returns the trimmed reply, and onPostExecute turns that reply into an outcome on the UI thread.
 * The reply "Success" stores MD5 hashes of the phone and password fields in the shared account,
 * saves the login and opens the main screen. "netError" and "serverError" each get their own
 * toast, and any other reply is shown as wrong credentials.
 */
package com.obdetix;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.obdetix.util.HttpHelper;
import com.obdetix.util.Md5Util;

class LoginTask extends AsyncTask {

    final LoginActivity activity;
    private Context context;

    public LoginTask(LoginActivity activity, Context context)
    {
        this.activity = activity;
        this.context = context;
    }

    /**
     * 在onPreExecute()完成后立即执行，用于执行较为费时的操作，
     * 此方法将接收输入参数和返回计算结果。在执行过程中可以调用
     * publicProgress(Progress... values)来更新进度信息。
     */
    @Override
    protected Object doInBackground(Object... params) {
        // Only the first argument is used, and it must be the URL string passed to execute.
        return request((String)params[0]);
    }

    protected String request(String url) {
        return HttpHelper.postRequest(url, activity).trim();
    }

    /**
     * 在doInBackground(Params... params)之后被调用。
     * 此处的Result参数就是从上面传递下来的计算结果
     */
    @Override
    protected void onPostExecute(Object result) {
        showResult((String)result);
    }

    protected void showResult(String result) {
        if (result.equals("Success")==true){
            // The fields are read again when the reply arrives, so any edits made during the
            // request are what get hashed and saved.
            String tel = activity.telEditText.getText().toString();
            String pwd = activity.passwordEditText.getText().toString();
            String md5Tel = Md5Util.md5(tel).trim();
            String md5Pwd = Md5Util.md5(pwd).trim();
            ((PkApplication)activity.getApplication()).getAccount().setPhone(md5Tel);
            ((PkApplication)activity.getApplication()).getAccount().setPassword(md5Pwd);
            ((PkApplication)activity.getApplication()).getAccount().saveLogin();

            Toast.makeText(activity, "登录成功", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(activity, MainActivity.class);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        } else if (result.equals("netError")) {
            Toast.makeText(activity,"无法连接网络",Toast.LENGTH_SHORT).show();
        }else if (result.equals("serverError")) {
            Toast.makeText(activity,"服务器端异常",Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity,"请输入正确的手机和密码",Toast.LENGTH_SHORT).show();
        }
    }

}
