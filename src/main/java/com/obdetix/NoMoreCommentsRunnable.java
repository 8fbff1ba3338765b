/*
 * Runs on the UI thread once every comment is loaded. It turns off further load-more on the
 * comments list and shows a no-more-comments toast.
 */
package com.obdetix;

import android.widget.Toast;

class NoMoreCommentsRunnable implements Runnable{
	
	final CommentLoadMoreListener owner;
	
	NoMoreCommentsRunnable(CommentLoadMoreListener owner){
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.activity.commentsListView.setEnableLoadMore(false); 
		Toast.makeText(owner.activity, "没有更多PK评论了", Toast.LENGTH_SHORT).show();
	}

}
