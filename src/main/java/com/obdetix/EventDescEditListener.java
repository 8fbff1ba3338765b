/*
 * Opens a dialog for editing the event's notice: the inflated EditText gets an
 * EventDescLengthWatcher, cancel simply closes the dialog, and confirm passes the text to
 * EventDescSubmitListener. Both helpers receive this listener and reach the activity as
 * owner.owner.
 */
package com.obdetix;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.obdetix.view.DialogBuilder;

class EventDescEditListener implements View.OnClickListener {
	final EventDetailActivity owner;
	

	EventDescEditListener(EventDetailActivity owner) {
		this.owner = owner;
	}
	
	public void onClick(View v) {
		
		// Clicks before the event has loaded do nothing, so the submit step can read the event id.
		if(owner.event!=null){
			LayoutInflater factory = (LayoutInflater) owner
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			final View textEntryView = factory
					.inflate(R.layout.eventdesc_dialog_content, null);
			
			final EditText input = (EditText) textEntryView.findViewById(R.id.eventdesc_editText);

			input.addTextChangedListener(new EventDescLengthWatcher(this,input));
			DialogBuilder builder = new DialogBuilder(owner);
			builder.setTitle("修改活动公告")
			.setNegativeButton("取消", null)
			.setPositiveButton("确定", new EventDescSubmitListener(this,input))
			;

			builder.setView(textEntryView);
			builder.create().show();
		}
		
	}

}
