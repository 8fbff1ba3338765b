/*
 * Loads the next page of arena comments while more remain. It posts the arena id and the current
 * offset, then hands the trimmed response to the activity's handler as message 3. Once the offset
 * reaches the total, it instead disables load-more on the UI thread.
 */
package com.obdetix;

import android.os.Bundle;
import android.os.Message;

import com.obdetix.util.ApiUrls;
import com.obdetix.util.HttpHelper;
import com.obdetix.view.LoadMoreListViewListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class CommentLoadMoreListener implements LoadMoreListViewListener{
	
	final ShowArenaActivity activity;
	
	CommentLoadMoreListener(ShowArenaActivity activity){
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		// pageOffset is only read here, never advanced. For example, with offset 20 and total 20
		// the else branch runs.
		if (activity.pageOffset < activity.commentTotal) {
			String url = ApiUrls.getCommentUrl();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("id", activity.arena.getId()));
			params.add(new BasicNameValuePair("skip", String.valueOf(activity.pageOffset)));
			// postForm returns the body as a String, so this call blocks the calling thread until
			// the request finishes.
			String result = HttpHelper.postForm(url, activity, params);
			Message message=new Message();
			message.what = 3;
			Bundle bundle = new Bundle();
			bundle.putString("result", result.trim());
			bundle.putInt("flag", 1);
			message.setData(bundle);
			activity.handler.sendMessage(message);
		} else {
			// This is posted through the decor view's handler so that the list view and toast are
			// touched on the UI thread.
			activity.getWindow().getDecorView().getHandler().post(new NoMoreCommentsRunnable(this));
		}		
	}

}
