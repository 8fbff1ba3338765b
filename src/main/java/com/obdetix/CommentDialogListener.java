/*
 * Opens a comment dialog for the arena shown in ShowArenaActivity. The dialog's EditText is shared
 * by two listeners: a length watcher that trims input as it is typed, and a submit listener on the
 * OK button that reads the final text.
 */
package com.obdetix;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.obdetix.view.DialogBuilder;

class CommentDialogListener implements View.OnClickListener{
	
	final ShowArenaActivity activity;
	
	CommentDialogListener(ShowArenaActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// When no arena is loaded yet, the click does nothing and no dialog appears.
		if(activity.arena != null){
			LayoutInflater factory = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = factory.inflate(R.layout.comments_dialog_conteng, null);
			EditText commEditText = (EditText) layout.findViewById(R.id.comments_editText);
			commEditText.addTextChangedListener(new ArenaCommentLengthWatcher(this,commEditText));
			DialogBuilder builder=new DialogBuilder(activity);
			builder.setTitle("球场评论").setNegativeButton("取消", null).setPositiveButton("确定", new ArenaCommentSubmitListener(this,commEditText));
			builder.setView(layout);
			builder.create().show();
		}

	}

}
