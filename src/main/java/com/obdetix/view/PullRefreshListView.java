/*
 * A ListView with a pull-to-refresh header above its rows and a load-more footer below them. The
 * header is hidden by a negative top padding equal to its measured height. onTouchEvent turns a
 * downward drag from the top into extra padding, and the state field moves between pull (0),
 * release (1), refreshing (2) and done (3). updateHeaderText redraws the text, arrow and spinner
 * on each change. Releasing in state 1 starts a RefreshTask on a new thread, while resetHeader and
 * startRefreshing set the header's final position. setEnablePullRefresh and setEnableLoadMore must
 * be called before setAdapter, which adds the header and picks the footer.
 */
package com.obdetix.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdetix.R;
import com.obdetix.StyleableHolder;

import java.util.UUID;

/**
 * @Description: 带pullrefresh header和loadmore footer view的ListView
 */
public class PullRefreshListView extends ListView {
	private TextView descriptionView;
	private ImageView arrowView;
	private ProgressBar progressBar;
	private LinearLayout headerView;
	private LinearLayout footerView;	
	private LinearLayout blankFooterView;

	/**
	 * Read back from preferences on each header redraw; -1 means no time is stored.
	 */
	private long lastUpdateTime;	
	SharedPreferences prefs;
	/**
	 * A random key made per instance, so each list keeps its stored time apart and only this same
	 * instance finds it again.
	 */
	String uniqueKey;
	
	/**
	 * Time units used by updateTimeText; a month is taken as 30 days and a year as 360 days.
	 */
	public final long MINUTE_MS = 60*1000L;
	public final long HOUR_MS = 60*60*1000L;
	public final long DAY_MS = 24*60*60*1000L;
	public final long MONTH_MS = 30L*24*60*60*1000;
	public final long YEAR_MS = 12L*30*24*60*60*1000;
	private final String updatedAtKey = "updated_at"; 
	
	/**控制pullrefresh header的状态: 0 下拉刷新, 1 释放刷新, 2 正在刷新, 3 完成*/
	int state = 3;
	
	/**
	 * True from a down event at the top of the list until the matching up or cancel.
	 */
	private boolean pulling;
	/**
	 * Raw Y of the down event; drags are measured from it.
	 */
	private float startY;
	private int headerHeight;
	/**
	 * Header top padding when the pull began: -headerHeight if the header was hidden.
	 */
	private int startPaddingTop;
	private int touchSlop;
	private boolean loadMoreEnabled;
	private boolean pullRefreshEnabled;
	
	/**
	 * each rollback, the scrollStep will be added to paddingTop, the value is negative.
	 * the action will repeat till the paddingTop is no longer greater than 0
	 */
	private int scrollStep = -10; 
	
	RelativeLayout footerInitState;
	RelativeLayout footerLoadingState;
	OnRefreshListener refreshListener;
	OnLoadMoreListener loadMoreListener;

	public PullRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHeader(context);
		initFooter(context, attrs);
	}
	
	public PullRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initHeader(context);
		initFooter(context, attrs);
	}
	
	/**
	 * 初始化header view
	 * */
	private void initHeader(Context context) {
		// Inflated with this list as parent only to get layout params; setAdapter attaches it
		// later.
		headerView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.pull_refresh_header, this, false);
		arrowView = (ImageView) headerView.findViewById(R.id.pull_refresh_head_arrow);
		progressBar = (ProgressBar) headerView.findViewById(R.id.progress_bar);
		descriptionView = (TextView) headerView.findViewById(R.id.description);
		updatedAtView = (TextView) headerView.findViewById(R.id.updated_at);
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        uniqueKey=UUID.randomUUID().toString();        

		// The header is not laid out yet, so it is measured by hand to learn how far to hide it.
		measureView(headerView);
		headerHeight = headerView.getMeasuredHeight();

		// A top padding of minus its height pushes the whole header out of view; e.g. a 90px
		// header gets -90.
		headerView.setPadding(headerView.getPaddingLeft(), -headerHeight, headerView.getPaddingRight(), headerView.getPaddingBottom());
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}
	
	/**
	 * 从xml文件读取属性
	 * */
	private void initFooter(Context context, AttributeSet attrs) {		
		footerView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.pull_refresh_footer, null);
		blankFooterView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.pull_refresh_footer_nothing, null);
		
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableHolder.myAttrs);
		
		String text = a.getString(StyleableHolder.myAttrs_LoadMoreText);
		TextView tv = (TextView) footerView.findViewById(R.id.pull_refresh_footer_text);
		if (text != null){
			tv.setText(text);
		}
		
		// Text for the blank footer, which setAdapter uses instead when the adapter is empty.
		String blankText = a.getString(StyleableHolder.myAttrs_SearchTip);
		TextView btv = (TextView) blankFooterView.findViewById(R.id.pull_refresh_footer_blank_text);
		if ( blankText != null )
			btv.setText(blankText);
		a.recycle();
		
		footerInitState = (RelativeLayout)footerView.findViewById(R.id.pull_refersh_footer_initState);
		footerLoadingState = (RelativeLayout)footerView.findViewById(R.id.pull_refersh_footer_loadingState);
        
		footerView.setOnClickListener(new PullRefreshLoadMoreClickListener(this));
	}	

	/**
	 * measure the size of view
	 * */	
	private void measureView(View child) {
		ViewGroup.LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// Width comes from the header's own layout params against a zero, unspecified parent size.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, params.width);
		int lpHeight = params.height;
		int childHeightSpec;
        // A fixed layout height is measured exactly; otherwise height is unbounded, so the header
        // reports its natural height.
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
	}
	
	/**
	 * scroll the headerView back to paddingTop 0 and show the "refreshing" state
	 */
	final void startRefreshing() {
		// Steps the padding down by 10 until it reaches 0, all within this call, so only the final
		// position is drawn; e.g. 25 goes to 15, then 5, then 0.
		while (headerView.getPaddingTop()>0) {
			int paddingTop = headerView.getPaddingTop() + scrollStep;  //scrollStep is negative value
			if (paddingTop >0){
				headerView.setPadding(headerView.getPaddingLeft(), paddingTop, headerView.getPaddingRight(), headerView.getPaddingBottom());					
			}
			else {
				headerView.setPadding(headerView.getPaddingLeft(), 0, headerView.getPaddingRight(), headerView.getPaddingBottom());
			}
		}
		
		state = 2;	
		updateHeaderText();
	}
	
	/**
	 * back to init viewHeader
	 * */
	final void resetHeader() {
		// Hides the header however far it was pulled and marks the pull as done.
		headerView.setPadding(headerView.getPaddingLeft(), -headerHeight, headerView.getPaddingRight(), headerView.getPaddingBottom());		
		state = 3;
		updateHeaderText();
	}

	/**
	 * judge if the listview is at the top or not
	 * @return: true if the listview is at the top, otherwise false	
	 * */
	private boolean isAtTop() {		
        // Takes the child at index 1, not 0; with no such child the list counts as at the top.
        View firstVisibleChild = getChildAt(1);
        //子元素不存在, return true
        //首项可见, 且顶点不小于0, return true
        return firstVisibleChild == null || getFirstVisiblePosition() == 0 && firstVisibleChild.getTop() >= 0;
	}
	
	/**
	 * update the headerview text according to headerview's state
	 * 1)pull down	
	 * 2)release to refresh
	 * 3)refreshing	
	 */
    private void updateHeaderText(){	
    	if (state==0){
			descriptionView.setText(getResources().getString(R.string.pull_to_refresh));
			// Drops a rotation held from state 1, so the arrow points down again.
			arrowView.clearAnimation();
			arrowView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
    	}
    	else if (state == 1){
			descriptionView.setText(getResources().getString(R.string.release_to_refresh));
			arrowView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			// Turns the arrow to point up; fill-after holds it there until the animation is
			// cleared.
			rotateArrow();	
    	}
    	else if (state == 2){
			descriptionView.setText(getResources().getString(R.string.refreshing));
			progressBar.setVisibility(View.VISIBLE);
			arrowView.clearAnimation();
			arrowView.setVisibility(View.GONE);
    	}
    	updateTimeText();
    }
    
    /**
	 * update the headerview text valuing the time of updated 
	 * "updated at new minutes ago"
	 * "updated at  new hours ago"
	 * "updated at  new days ago"
	 * "updated at  new months ago"
	 * "updated at  new years ago"
	 * */
	private TextView updatedAtView;
    private void updateTimeText() {
    	// Looks up the stored refresh time under "updated_at" plus this instance's key.
    	lastUpdateTime  = prefs.getLong(updatedAtKey+uniqueKey, -1L);	
    	long timeDuration = System.currentTimeMillis() - lastUpdateTime;
    	long amount;
    	String timeText;
		
    	if (lastUpdateTime==-1){
    		timeText = getResources().getString(R.string.not_updated_yet);    		
    	}
    	else if (timeDuration< 0){
    		timeText = getResources().getString(R.string.time_error);
    	}
    	else if (timeDuration < MINUTE_MS) {
    		timeText = getResources().getString(R.string.updated_just_now);
    	}
    	else if (timeDuration < HOUR_MS){
    		amount = timeDuration/MINUTE_MS;
    		timeText = String.format(getResources().getString(R.string.updated_at), ""+amount + "分钟");
    	}
    	else if (timeDuration < DAY_MS){
    		amount = timeDuration/HOUR_MS;
    		timeText = String.format(getResources().getString(R.string.updated_at), ""+amount + "小时");
    	}
    	else if (timeDuration < MONTH_MS){
    		amount = timeDuration/DAY_MS;
    		timeText = String.format(getResources().getString(R.string.updated_at), ""+amount + "天");
    	}
    	else if (timeDuration < YEAR_MS){
    		amount = timeDuration/MONTH_MS;
    		timeText = String.format(getResources().getString(R.string.updated_at), ""+amount + "个月");
    	}
    	else{
    		amount = timeDuration/YEAR_MS;
    		timeText = String.format(getResources().getString(R.string.updated_at), ""+amount + "年");
    	}
		updatedAtView.setText(timeText);
	}

	final void rotateArrow() {
		float pivotX = arrowView.getWidth() / 2f;
		float pivotY = arrowView.getHeight() / 2f;
		float fromDegrees = 0f;
		float toDegrees = 0f;
		// State 1 turns the arrow from 0 to 180 degrees and state 0 from 180 back to 360; any
		// other state gives a 0-degree rotation.
		if (state == 0) {
			fromDegrees = 180f;
			toDegrees = 360f;
		} else if (state == 1) {
			fromDegrees = 0f;
			toDegrees = 180f;
		}
		RotateAnimation animation = new RotateAnimation(fromDegrees, toDegrees, pivotX, pivotY);
		animation.setDuration(100);
		// Keeps the end angle after the 100 ms run instead of snapping back.
		animation.setFillAfter(true);
		arrowView.startAnimation( animation);
	}
	public boolean isPullRefreshEnabled() {
		return pullRefreshEnabled;
	}
	public boolean hasHeader() {
		return getHeaderViewsCount() > 0;
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			if (pullRefreshEnabled){
				// A pull starts only at the top of the list and only once per gesture.
				if (isAtTop() && !pulling) {
					startY = event.getRawY();
					pulling = true;
					startPaddingTop = headerView.getPaddingTop();
				}
			}
			
			break;
		case MotionEvent.ACTION_UP:
			if (pulling){
				if (state==1) 
			    {	
					// Refresh work goes to a background thread through RefreshTask, which is
					// handed this view.
					RefreshTask refTask=new RefreshTask(this);
					new Thread(refTask).start();
				} 
				else if (state==0)
				{	
					resetHeader();
				}
				else if (state==2)
				{
					// A release while refreshing brings a pulled-down header back to padding 0.
					startRefreshing();
				}
				else {
					Log.v("action up", "3_finished status.");
				}				
				// Cleared after every release so the next down event can start a new pull.
				pulling = false;				
			}
			break;		
		case MotionEvent.ACTION_MOVE:
			if (pulling) {
				float deltaY = event.getRawY()- startY;				
				// Movement within touch slop is ignored, so taps and small jitters don't reveal
				// the header.
				if(deltaY>this.touchSlop){
					// The drag is scaled to two thirds. With a 90px header hidden at -90, dragging
					// 180px gives 120, so padding is 30 and state becomes 1; dragging 90px gives
					// 60, so padding is -30 and state becomes 0.
					deltaY=deltaY*2/3;
					int paddingTop = (int)deltaY + startPaddingTop;
					
					if(paddingTop>0) {
						// A running refresh (state 2) is never overridden by the drag.
						if (state!=1 && state!=2) {
							state = 1;
							updateHeaderText();							
						}
					}
					else{
						if (state!=0 && state!=2){
							state=0;	
							updateHeaderText();
						}
					}	
					headerView.setPadding(headerView.getPaddingLeft(), paddingTop, headerView.getPaddingRight(), headerView.getPaddingBottom());
					//need to repaint the headerview
					headerView.invalidate();	
				}	
				else if (deltaY<0){
					// Acts only while the header is partly shown: the whole upward distance since
					// the down event is added to the padding, which is clamped at -headerHeight.
					if (headerView.getPaddingTop()>-headerHeight && headerView.getPaddingTop() <0){
						int paddingTop = (int)deltaY + headerView.getPaddingTop();
						if (paddingTop < -headerHeight){
							paddingTop = -headerHeight;
						}
						headerView.setPadding(headerView.getPaddingLeft(), paddingTop, headerView.getPaddingRight(), headerView.getPaddingBottom());
						headerView.invalidate();
					}
					else{
						// Back above where the pull started, the header hides again (as on release in
						// state 0); a running refresh keeps its header.
						if (state!=2) resetHeader();
						Log.v("PullRefresh:", "pullDistance:" + deltaY + ", back above the start. paddingtop:"+headerView.getPaddingTop());
					}
				}
			}							
			break;
		case MotionEvent.ACTION_CANCEL: 
			// A cancelled gesture hides the header even during a refresh.
			resetHeader();
			pulling=false;
			Log.v("pullRefreshList", "event is intercepted..");
			break;
		default:
			break;
		}		
		// Always passed on so normal list scrolling and clicks still work.
		return super.onTouchEvent(event);
	}
	
	/**
	 * the headerview is only added once
	 * set the headerview and footerview
	 * @params adapter
	 * */
	@Override
	public void setAdapter(ListAdapter adapter) {
		// The header is added only once, and setEnablePullRefresh(true) must come before this
		// call.
		if ( pullRefreshEnabled && getHeaderViewsCount() == 0 )
			addHeaderView(headerView);

		// Both footers are removed first, so after each call exactly one is attached, or none.
		removeFooterView(footerView);
		removeFooterView(blankFooterView);
		if (loadMoreEnabled){
			// An empty adapter gets the blank footer, added as not selectable so it doesn't act as
			// a list row.
			if (adapter.getCount() > 0)
				addFooterView(footerView);
			else
				addFooterView(blankFooterView, null, false);
		}

		super.setAdapter(adapter);
	}
	
	/**
	 * show or hide footerView
	 * @params enable:true:show footerView false:hide footerView
	 * */
	public void setEnableLoadMore(boolean enable) {
		this.loadMoreEnabled = enable;		
		// Only toggles visibility; whether a footer is attached is decided at the next setAdapter.
		if (enable)
			footerView.setVisibility(View.VISIBLE);
		else
			footerView.setVisibility(View.GONE);
		
	}
	
	/**
	 * Read by onTouchEvent and setAdapter; turning it off later leaves an already added header in
	 * place.
	 */
	public void setEnablePullRefresh(boolean enable) {
		this.pullRefreshEnabled = enable;
	}
	
	public void setOnLoadMoreListener(OnLoadMoreListener listener){
		this.loadMoreListener=listener;
	}
	
	public void setOnRefreshListener(OnRefreshListener listener){
		this.refreshListener = listener;
	}
}
