/*
 * Shows an about dialog when clicked. It inflates about_dialog_content into a DialogBuilder dialog
 * with cancel and OK buttons; neither button has a listener attached.
 */
package com.obdetix;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.obdetix.view.DialogBuilder;

class AboutClickListener implements View.OnClickListener{
	
	final SettingActivity activity;
	
	AboutClickListener(SettingActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		DialogBuilder builder = new DialogBuilder(activity);
		LayoutInflater factory = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a null parent, the inflated root is not attached to anything; setView below gives
		// it its container in the dialog.
		View layout = factory.inflate(R.layout.about_dialog_content, null);
		builder.setTitle("关于PK网球").setNegativeButton("取消", null).setPositiveButton("确定", null);
		builder.setView(layout);
		builder.create().show();
	}

}
