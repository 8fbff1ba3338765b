/*
 * UI-thread handler for ShowUserInfoActivity that turns a user report reply, sent as message 1
 * with a result string, into a toast. Both error strings share one toast and Success shows
 * another. Any other reply or message code is ignored.
 */
package com.obdetix;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ReportResultHandler extends Handler{
	
	final ShowUserInfoActivity activity;
	
	ReportResultHandler(ShowUserInfoActivity activity){
		this.activity=activity;
	}
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
		case 1:
			Bundle reportBundle=msg.getData();
			String reportResult=reportBundle.getString("result");
			if (reportResult.equals("netError")){
				Toast.makeText(activity, "请检查网络", Toast.LENGTH_SHORT).show();
				
			}else if(reportResult.equals("serverError")){
				Toast.makeText(activity, "请检查网络", Toast.LENGTH_SHORT).show();
			}else if(reportResult.equals("Success")){
				Toast.makeText(activity, "举报成功，PK因为你而变得更好！", Toast.LENGTH_SHORT).show();
			}
			break;
		}		
	}

}
