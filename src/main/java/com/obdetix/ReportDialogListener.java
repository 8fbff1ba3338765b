/*
 * Builds the report dialog for the shown arena. It inflates report_dialog_content, finds its four
 * reason radio buttons, and passes them to ReportConfirmListener. That listener reads their
 * checked state only when OK is pressed.
 */
package com.obdetix;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;

import com.obdetix.view.DialogBuilder;

class ReportDialogListener implements View.OnClickListener{
	
	final ShowArenaActivity activity;
	
	ReportDialogListener(ShowArenaActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		LayoutInflater factory = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = factory.inflate(R.layout.report_dialog_content, null);
		RadioButton ad = (RadioButton) layout.findViewById(R.id.report_dialog_ad);
		RadioButton cheat = (RadioButton) layout.findViewById(R.id.report_dialog_cheat);
		RadioButton blue = (RadioButton) layout.findViewById(R.id.report_dialog_blue);
		RadioButton others = (RadioButton) layout.findViewById(R.id.report_dialog_others);
		DialogBuilder builder=new DialogBuilder(activity);
		// The buttons are passed by reference, so the confirm listener sees the user's final
		// choice, not the state at dialog creation.
		DialogInterface.OnClickListener reportListener = new ReportConfirmListener(this,ad,cheat,blue,others);
		builder.setTitle("举报").setNegativeButton("取消", null).setPositiveButton("确定", reportListener);
		builder.setView(layout);
		builder.create().show();		
	}

}
