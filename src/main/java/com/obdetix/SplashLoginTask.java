/*
 * Logs in from the splash screen in the background, then routes to the main or login screen.
 * onPreExecute records the start time, the background step posts to the URL passed as the only
 * argument, and the result handler marks the request manager online or offline. Success and
 * network errors both enter the main screen, but only once the splash has shown for minSplashTime.
 * Server errors, invalid parameters and failed credentials go straight to login with a toast.
 */
package com.obdetix;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.obdetix.util.HttpHelper;

class SplashLoginTask extends AsyncTask{

	final SplashScreenActivity activity;
	
	private Context context;
	
	private long startTime;
	private long endTime;
	
	public SplashLoginTask(SplashScreenActivity activity,Context context) {
		this.activity=activity;
		this.context=context;
	}
	
	protected String loginInBackground(Object... args) {
		String loginResult=HttpHelper.postRequest((String)args[0],context);
		
		return loginResult.trim();
	}

	protected void handleLoginResult(String result){
		endTime=System.currentTimeMillis();
		//计算耗时，不足最短显示时间时延时处理
		long timeSpan=endTime-startTime;
		if(result.equals("Success")){
			Log.v("SplashScreenActivity","登录成功");
			activity.app.getRequestManager().markOnline();
			
			// The remaining time is posted as a delay. For example, with a minSplashTime of 2000
			// ms and a 500 ms login, entry into main waits 1500 ms more.
			if(timeSpan<activity.minSplashTime){
				activity.getWindow().getDecorView().postDelayed(
						new SuccessEnterRunnable(this),
						activity.minSplashTime-timeSpan
						);				
			}else{
				activity.enterMain();
			}
			
		}else if(result.equals("netError")){
			Log.v("SplashScreenActivity","无法连接网络，无法登录");
			activity.app.getRequestManager().markOffline();
			// A network error leaves the user offline but still enters the main screen, with the
			// same minimum splash delay.
			if(timeSpan<activity.minSplashTime){
				activity.getWindow().getDecorView().postDelayed(
						new NetErrorEnterRunnable(this),
						activity.minSplashTime-timeSpan);					
			}else{
				activity.enterMain();
			}
			
		}else if(result.equals("serverError")){
			// These results skip the delay and return to the login screen at once.
			Toast.makeText(activity, "服务器端异常，无法登录", Toast.LENGTH_SHORT).show();
			activity.enterLogin();
		}else if(result.equals("invalid params")){
			Toast.makeText(activity, "无效的参数，请重新登录", Toast.LENGTH_SHORT).show();
			activity.enterLogin();
		}else if(result.equals("Fail")){
			Toast.makeText(activity, "登录失败，用户名或密码不正确", Toast.LENGTH_SHORT).show();
			activity.enterLogin();
		}		
	}

	@Override
	protected Object doInBackground(Object... params) {
		return loginInBackground(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleLoginResult((String)result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// startTime is set on the UI thread just before the background request, so timeSpan covers
		// the request plus its scheduling.
		startTime=System.currentTimeMillis();
	}
	
}
