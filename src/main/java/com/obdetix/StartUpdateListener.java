/*
 * Starts UpdateService to download a new version. The URL comes from the update check response and
 * was captured when the dialog was built.
 */
package com.obdetix;

import android.content.DialogInterface;
import android.content.Intent;

import com.obdetix.service.UpdateService;

class StartUpdateListener implements DialogInterface.OnClickListener{
	
	final UpdateCheckHandler handler;
	
	private final String url;
	
	StartUpdateListener(UpdateCheckHandler handler,String url){
		this.handler = handler;
		this.url = url;
	}
	
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		Intent intent = new Intent(handler.activity, UpdateService.class);
        // UpdateService reads the address from the "downloadUrl" extra.
        intent.putExtra("downloadUrl", url);
        handler.activity.startService(intent);
	}

}
