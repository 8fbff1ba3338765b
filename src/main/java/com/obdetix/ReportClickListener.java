/*
 * Click handler on the profile screen that builds and shows the report dialog. It inflates the
 * dialog content, hides its tv_report text and hands the four reason radio buttons to a
 * ProfileReportConfirmListener. That listener is set as the positive button and submits the report
 * when the user confirms.
 */
package com.obdetix;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.obdetix.view.DialogBuilder;

class ReportClickListener implements View.OnClickListener{


	final ShowUserInfoActivity activity;
	ReportClickListener(ShowUserInfoActivity activity){
		this.activity=activity;
	}
	
	public void onClick(View v){
		
    	//弹出举报信息选择窗口
		
		//创建匹配的view
		LayoutInflater inflater =(LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The view is inflated with a null parent because it is handed to the dialog as its
		// content rather than attached to a layout here.
		View reportDialogView=inflater.inflate(R.layout.report_dialog_content, null);
		
		RadioButton reportAd =(RadioButton)reportDialogView.findViewById(R.id.report_dialog_ad);
        RadioButton reportCheat =(RadioButton)reportDialogView.findViewById(R.id.report_dialog_cheat);
		RadioButton reportBlue =(RadioButton)reportDialogView.findViewById(R.id.report_dialog_blue);
		RadioButton reportOthers =(RadioButton)reportDialogView.findViewById(R.id.report_dialog_others);
		TextView tvReport=(TextView)reportDialogView.findViewById(R.id.tv_report);
		tvReport.setVisibility(View.GONE);
		//构造dialog
		DialogBuilder dialogBuilder = new DialogBuilder(activity);
		dialogBuilder.setTitle("举报");
		dialogBuilder.setNegativeButton("取消", null);
		// The confirm listener keeps references to these buttons and reads their checked state
		// only when the positive button is pressed.
		ProfileReportConfirmListener confirmListener = new ProfileReportConfirmListener(this,reportAd,reportCheat,reportBlue,reportOthers);
		dialogBuilder.setPositiveButton("确定", confirmListener);
		dialogBuilder.setContentView(reportDialogView);
		Dialog reportDialog= dialogBuilder.create();
		reportDialog.show();
	}
}
