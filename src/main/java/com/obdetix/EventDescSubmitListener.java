/*
 * Confirm handler of the notice dialog: it trims the text, refuses it when empty, and otherwise
 * shows the loading dialog and sends eventId and desc to the update URL through EventDetailRequest
 * on a new thread.
 */
package com.obdetix;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.obdetix.util.ApiUrls;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

class EventDescSubmitListener implements DialogInterface.OnClickListener {
	private final EditText input;
	final EventDescEditListener owner;
	EventDescSubmitListener(EventDescEditListener owner,EditText input){
		this.owner = owner;
		this.input=input;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		String newDesc = input.getText().toString().trim();
		//处理换行空格的bug.
		if(input.getLineCount()>3){
			newDesc=newDesc.replaceAll("\n", " ");
		}
		
		// Text that is empty after trimming is refused.
		if (newDesc.equals("")) {
			Toast.makeText(owner.owner, "新公告不能为空", Toast.LENGTH_SHORT).show();
		}
		else {

			String url = ApiUrls.getUpdateEventDescUrl();
			List newdesc = new ArrayList();
			newdesc.add(new BasicNameValuePair("eventId", owner.owner.event.getId()));
			newdesc.add(new BasicNameValuePair("desc", newDesc));
						
			
			owner.owner.loadingDialog.show();
			Thread updateDesc = new Thread(new EventDetailRequest(
					owner.owner, owner.owner, url, newdesc));
			updateDesc.start();
		}

	}
}
