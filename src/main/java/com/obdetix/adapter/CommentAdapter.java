/*
 * Binds comments to rows, reusing recycled rows and setting every text on each call. Author heads
 * load through the image loader that PkApplication holds, so the adapter's context must belong to
 * that application.
 */
package com.obdetix.adapter;

import com.obdetix.util.ApiUrls;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdetix.PkApplication;
import com.obdetix.R;
import com.obdetix.model.Comment;

import java.util.List;

/**
 * Comment rows (author head, name, level, time, content) for the event and arena pages.
 */
public class CommentAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List comments;
	private Context context;
	private String playerId;

	public CommentAdapter(Context context, List comments, String playerId) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.comments = comments;
		this.playerId = playerId;
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.comment_list_item, null);
		}
		Comment comment = (Comment) comments.get(position);
		ImageView head = (ImageView) convertView.findViewById(R.id.iv_comment_head);
		((TextView) convertView.findViewById(R.id.tv_comment_name)).setText(comment.getUserName());
		((TextView) convertView.findViewById(R.id.tv_comment_level)).setText(comment.getUserLevel());
		((TextView) convertView.findViewById(R.id.tv_comment_time)).setText(comment.getTime());
		((TextView) convertView.findViewById(R.id.tv_comment_content)).setText(comment.getContent());
		// A head value longer than two characters is taken as an uploaded image name: for head
		// abc123 the loader fetches host + /obdetix/upload/abc123_1.jpg. Shorter values get the
		// default face.
		if (comment.getUserHead().length() > 2) {
			// The application context is cast to PkApplication, so all rows share one image loader
			// and its cache.
			PkApplication app = (PkApplication) context.getApplicationContext();
			app.getImageLoader().loadImage(ApiUrls.host() + "/obdetix/upload/" + comment.getUserHead() + "_1.jpg", head);
		} else {
			// Set explicitly so a recycled row does not keep the previous author's head.
			head.setImageResource(R.drawable.widget_dface);
		}
		return convertView;
	}
}
