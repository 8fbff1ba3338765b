/*
 * Starts UpdateService with the activity's stored newUrl. The URL is read at click time, not when
 * the dialog was built.
 */
package com.obdetix;

import android.content.DialogInterface;
import android.content.Intent;

import com.obdetix.service.UpdateService;

class UpdateConfirmListener implements DialogInterface.OnClickListener{
	final UpdateClickListener owner;
	
	UpdateConfirmListener(UpdateClickListener owner){
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		Intent intent = new Intent(owner.activity, UpdateService.class);
        intent.putExtra("downloadUrl", owner.activity.newUrl);
        owner.activity.startService(intent);
	}

}
