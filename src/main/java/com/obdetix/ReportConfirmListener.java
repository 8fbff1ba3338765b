/*
 * Sends an arena report chosen in the report dialog. It maps the checked radio button to a type
 * code, adds the arena id and current user id, and runs ReportRequestRunnable on a new thread.
 */
package com.obdetix;

import android.content.DialogInterface;
import android.widget.RadioButton;

import com.obdetix.util.ApiUrls;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class ReportConfirmListener implements DialogInterface.OnClickListener{
	
	final ReportDialogListener owner;

	private final RadioButton adButton;
	private final RadioButton cheatButton;
	private final RadioButton blueButton;
	private final RadioButton othersButton;
	
	ReportConfirmListener(ReportDialogListener owner,RadioButton ad,RadioButton cheat,RadioButton blue,RadioButton others){
		this.owner = owner;
		this.adButton = ad;
		this.cheatButton = cheat;
		this.blueButton = blue;
		this.othersButton = others;
	}
	
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		// If no button is checked, type stays empty and is still sent.
		String type = "";
		String url;
		// A later checked button takes precedence over an earlier one
		if (adButton.isChecked()) {
            type = "ad";
        }
        if (cheatButton.isChecked()) {
            type = "cheat";
        }
        if (blueButton.isChecked()) {
            type = "blue";
        }
        if (othersButton.isChecked()) {
            type = "others";
        }

        url = ApiUrls.getIniReportUrl();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("arenaid", owner.activity.arena.getId()));
        params.add(new BasicNameValuePair("type", type));
        params.add(new BasicNameValuePair("playerid", ((PkApplication) owner.activity
                .getApplication()).getRequestManager().getUserId()));
        // The request runs on its own thread; this handler neither waits for it nor sees its
        // result.
        new Thread(new ReportRequestRunnable(owner.activity,url, params)).start();
		
	}

}
