/*
 * Opens the feedback dialog from the settings screen. The dialog's EditText is shared by
 * FeedbackLengthWatcher, which limits input while typing, and FeedbackSubmitListener, which reads
 * and sends the text when OK is pressed.
 */
package com.obdetix;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.obdetix.view.DialogBuilder;

class FeedbackDialogListener implements View.OnClickListener{
	
	final SettingActivity activity;
	
	FeedbackDialogListener(SettingActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		LayoutInflater factory = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = factory.inflate(R.layout.feedback_dialog_content,null);
		EditText feedbackEditText = (EditText) layout.findViewById(R.id.feedback_editText);
        // Both listeners receive this dialog's own EditText, so each dialog instance submits only
        // its own text.
        DialogInterface.OnClickListener sendListener = new FeedbackSubmitListener(this,feedbackEditText);
		feedbackEditText.addTextChangedListener(new FeedbackLengthWatcher(this,feedbackEditText));
		DialogBuilder builder=new DialogBuilder(activity);
		builder.setTitle("意见反馈").setNegativeButton("取消", null).setPositiveButton("确定", sendListener);
		builder.setView(layout);
		builder.create().show();
	}

}
