/*
 * Confirm handler of the profile report dialog. It reads which reason radio button is checked,
 * builds the report form for the shown user and sends it on a new thread through
 * UserReportRequestRunnable. The reply reaches the activity's profileHandler as message 1. The
 * radio buttons come from the dialog view built in ReportClickListener.
 */
package com.obdetix;

import android.content.DialogInterface;
import android.widget.RadioButton;

import com.obdetix.util.ApiUrls;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class ProfileReportConfirmListener implements DialogInterface.OnClickListener{

	final ReportClickListener owner;
	
	private final RadioButton adButton;
	private final RadioButton cheatButton;
	private final RadioButton blueButton;
    private final RadioButton othersButton;
	
    ProfileReportConfirmListener(ReportClickListener owner,
    RadioButton adButton,
    RadioButton cheatButton,
    RadioButton blueButton,
    RadioButton othersButton){
    	
    	this.owner=owner;
    	this.adButton=adButton;
    	this.cheatButton=cheatButton;
    	this.blueButton=blueButton;
    	this.othersButton=othersButton;
    }
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
			String type="";
			
			// The checks run in order with no else, so if several are checked the last one wins.
			// With none checked, type stays empty.
			if(adButton.isChecked()){
				
	    		type="ad";
	    	}
	    	if(cheatButton.isChecked()){
	    		type="cheat";
	    		
	    	}
	    	if(blueButton.isChecked()){
	    		
	    		type="blue";
	    		
	    	}
	    	if(othersButton.isChecked()){
	    		type="others";
	    	}
	    	
	    	String url=ApiUrls.getIniReportProfileUrl();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			
			// reportid is the reported user's id, and playerid is the current player's id from the
			// application's request manager.
			params.add(new BasicNameValuePair("reportid",owner.activity.userProfile.getUserId()));
			params.add(new BasicNameValuePair("type",type));
			params.add(new BasicNameValuePair("playerid", ((PkApplication)owner.activity.getApplication()).getRequestManager().getPlayerId()));
			
			// The request runs off the UI thread, and nothing here waits for it.
			new Thread(new UserReportRequestRunnable(owner.activity,url,params)).start();	
	}

}
