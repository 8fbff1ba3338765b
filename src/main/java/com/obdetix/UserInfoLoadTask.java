/*
 * Loads a user's profile in the background and fills ShowUserInfoActivity's views, then chains an
 * ActivityStatsTask for that user's event counts. The constructor shows the loading dialog, and
 * showUserInfo dismisses it before anything else, so it closes on every outcome. The reply is a
 * JSON array whose first object becomes activity.userProfile, while the known error strings
 * produce toasts instead.
 */
package com.obdetix;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.obdetix.model.User;
import com.obdetix.util.ApiUrls;
import com.obdetix.util.HttpHelper;

import org.json.JSONArray;
import org.json.JSONObject;

class UserInfoLoadTask extends AsyncTask{

	final ShowUserInfoActivity activity;
	private Context context;
	
	public UserInfoLoadTask(ShowUserInfoActivity activity,Context context) {
		this.activity=activity;
		this.context=context;
		activity.loadingDialog.show();
	}
	
	protected String loadInBackground(Object... args1) {
		
		// The URL is the only argument read, and the Context comes from the constructor.
		String userRequest=HttpHelper.postRequest((String)args1[0],context);
		return userRequest.trim();
	}

	protected void showUserInfo(String result){
		activity.loadingDialog.dismiss();
		if (result.equals("netError")){
			Toast.makeText(context, "无法连接网络", Toast.LENGTH_SHORT).show();
		}else if(result.equals("serverError")){
			Toast.makeText(context, "服务器端异常", Toast.LENGTH_SHORT).show();
		}else if(result.equals("Not Exist")){
			Toast.makeText(context, "该活动已经被删除", Toast.LENGTH_SHORT).show();
		}else{
			JSONArray jsonArray=null;
			JSONObject jsonObject=null;
			try{
				jsonArray=new JSONArray(result);
				// Only the first array element is used. An empty array throws and is reported by
				// the catch.
				jsonObject=(JSONObject) jsonArray.get(0);
				activity.userProfile=new User(jsonObject);
				if (activity.userProfile!=null){
					//显示动态头像
					activity.loadUserFace();
					activity.nameView.setText(activity.userProfile.getName());
					activity.genderView.setText(activity.userProfile.getSex());
					// The icon is chosen by an exact match on the sex text, and any other value
					// gets the female icon.
					if(activity.userProfile.getSex().equals("男"))
						activity.sexIcon.setBackgroundResource(R.drawable.userinfo_icon_male);
					else
						activity.sexIcon.setBackgroundResource(R.drawable.userinfo_icon_female);
	    			activity.signatureView.setText(activity.userProfile.getSignature());
	    			activity.yearsView.setText(activity.userProfile.getTennisYear());
	    			activity.levelView.setText(activity.userProfile.getLevel());
	    			activity.handView.setText(activity.userProfile.getBackhand());
	    			activity.templateView.setText(activity.userProfile.getTemplate());
	    			activity.racketView.setText(activity.userProfile.getRacket());         			
	    			
	    			// Stats are requested only after the profile has been parsed, because the URL
	    			// needs the user id. The activity is passed as the second argument, which
	    			// ActivityStatsTask reads as its Context.
	    			String url=ApiUrls.getUserEventStatUrl(activity.userProfile.getUserId());
	    			new ActivityStatsTask(activity).execute(url,activity);
				}
			}catch(Exception ex){
				Toast.makeText(context, "网络不稳定，获取个人信息异常", Toast.LENGTH_SHORT).show();
			}
			
		}
	}
	@Override
	protected Object doInBackground(Object... params) {
		return loadInBackground(params);
	}
	@Override
	protected void onPostExecute(Object result) {
		showUserInfo((String)result);
	}
	
}
