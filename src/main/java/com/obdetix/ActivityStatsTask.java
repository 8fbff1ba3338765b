/*
 * Fetches a user's event statistics off the UI thread and writes them into two views of
 * ShowUserInfoActivity. doInBackground takes the URL and a Context as its two arguments, posts the
 * request and keeps the Context for later toasts. onPostExecute then turns the known error strings
 * into toasts, or parses a JSON object holding total and ininum.
 */
package com.obdetix;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.obdetix.util.HttpHelper;

import org.json.JSONObject;

class ActivityStatsTask extends AsyncTask{

	final ShowUserInfoActivity activity;
	private Context context;
	
	public ActivityStatsTask(ShowUserInfoActivity activity) {
		this.activity=activity;
	}
	
	protected String fetchStatsInBackground(Object... args1) {
		String url=(String)args1[0];
		Context context=(Context)args1[1];
		String statsRequest=HttpHelper.postRequest(url,context);
		// The context is saved here because showStats runs later on the UI thread and has no other
		// reference to use for its toasts.
		this.context=context;
		return statsRequest.trim();
	}

	protected void showStats(String result){
		
		if (result.equals("netError")){
			Toast.makeText(context, "无法连接网络", Toast.LENGTH_SHORT).show();
		}else if(result.equals("serverError")){
			Toast.makeText(context, "服务器端异常", Toast.LENGTH_SHORT).show();
		}else if(result.equals("Not Exist")){
			Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
		}else{
			JSONObject jsonObject=null;
			try{
				jsonObject=new JSONObject(result);
				// Both keys must be present as integers. A missing key or a malformed body lands
				// in the catch, which only shows a toast and leaves both views unchanged.
				int total=jsonObject.getInt("total");
				int iniNum=jsonObject.getInt("ininum");
				activity.eventTotalView.setText(String.valueOf(total));
				activity.eventIniView.setText(String.valueOf(iniNum));
			}catch(Exception ex){
				Toast.makeText(context, "获取活动统计异常", Toast.LENGTH_SHORT).show();
			}
			
		}
	}
	@Override
	protected Object doInBackground(Object... params) {
		return fetchStatsInBackground(params);
	}
	@Override
	protected void onPostExecute(Object result) {
		showStats((String)result);
	}
	
}
