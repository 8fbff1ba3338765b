/*
 * A ListView with a tappable footer inflated from load_more_footer, whose label can come from the
 * LoadMoreText XML attribute. setAdapter is the only place the footer is attached, and only when
 * load more is already enabled. So setEnableLoadMore(true) must come before setAdapter; after
 * that, enabling or disabling only changes the footer's visibility.
 */
package com.obdetix.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdetix.R;
import com.obdetix.StyleableHolder;

/**
 * @Description: 带loadmore footer view的ListView
 */
public class LoadMoreListView extends ListView{
    /**判断是否允许加载更多, 由setEnableLoadMore()设置, setAdapter()时使用*/
	private boolean loadMoreEnabled;
	/**footer view*/
	private LinearLayout footerView;
	/**
	 * The footer's idle and loading layouts, package-visible like the listener; the footer's click
	 * listener is handed this view.
	 */
	RelativeLayout initState;
	RelativeLayout loadingState;
	LoadMoreListViewListener loadMoreListener;
	
	public LoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFooter(context, attrs);
	}

	/**
	 *  从xml文件读取属性
	 *  @param context
	 *  @param attrs 第0项为footer文字
	 */
	private void initFooter(Context context, AttributeSet attrs) {
		
		footerView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.load_more_footer, null);
		
		// The TypedArray is recycled right after use, as the framework requires.
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableHolder.myAttrs);
		
		String text = a.getString(StyleableHolder.myAttrs_LoadMoreText);
		TextView tv = (TextView) footerView.findViewById(R.id.load_more_text);
		if (text != null)
			tv.setText(text);
		
		a.recycle();
		
		initState = (RelativeLayout)footerView.findViewById(R.id.load_more_initState);
		loadingState = (RelativeLayout)footerView.findViewById(R.id.load_more_loadingState);
        
		footerView.setOnClickListener(new LoadMoreClickListener(this));
	}
	
	@Override
	/**footer只添加一次*/
	public void setAdapter(ListAdapter adapter){
		
		// Adds the footer at most once, so calling setAdapter again never stacks footers.
		if ( getFooterViewsCount() == 0 ){
			if ( loadMoreEnabled ) addFooterView(footerView);
		}
		
		super.setAdapter(adapter);
		
	}

	/**设置是否允许加载更多*/
	public void setEnableLoadMore(boolean enable) {
		this.loadMoreEnabled = enable;
		if ( enable ) footerView.setVisibility(View.VISIBLE);
		else footerView.setVisibility(View.GONE);
	}
	
	/**设置点击 load more 后的回调函数*/
	public void setOnLoadMoreListener(LoadMoreListViewListener listener){
		this.loadMoreListener = listener;
	}

}
