/*
 * A vertical picker drawn from a WheelAdapter, with no child views attached. The state is
 * currentItem plus scrollingOffset, the pixel shift within one row. Drags from the GestureDetector
 * and frames of the Scroller both go through doScroll. doScroll folds each whole row of offset
 * into currentItem, and justify animates the remainder back to zero. On every measure and draw,
 * buildItems refills a detached LinearLayout with the rows around currentItem, reusing views the
 * adapter returned earlier. onDraw then translates the canvas so the current row sits between the
 * two lines.
 */
package com.obdetix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.obdetix.R;
import com.obdetix.adapter.WheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker: shows the adapter's items with the current one centred between two lines. A drag
 * or fling scrolls it, and it snaps to an item. A cyclic wheel wraps around its ends.
 */
public class WheelView extends View {
	/**
	 * The height is sized for this many rows, and buildItems adds one row beyond half of it on
	 * each side. With 5, the rows built are currentItem-3 to currentItem+3, seven in all.
	 */
	private static final int VISIBLE_ITEMS = 5;
	/**
	 * Milliseconds given to Scroller.startScroll for the snap animation.
	 */
	private static final int SNAP_DURATION = 300;

	private WheelAdapter adapter;
	private int currentItem;
	private boolean cyclic;
	/**
	 * Zero means not yet measured. getItemHeight fills it lazily, and setViewAdapter resets it.
	 */
	private int itemHeight;
	/** How far the items are moved down from the snapped position, within one item height. */
	private int scrollingOffset;
	/**
	 * Set by onFling so that, when the fling animation ends, ScrollRunnable snaps with justify.
	 * justify clears it, so a finished snap does not start another one.
	 */
	private boolean flinging;
	/**
	 * The Scroller position already applied. Each frame passes only the difference to doScroll.
	 */
	private int lastScrollY;
	private Scroller scroller;
	private GestureDetector gestureDetector;
	private final Runnable scrollRunnable = new ScrollRunnable();
	/** Holds the rows around the current item; it is drawn, never attached. */
	private LinearLayout itemsLayout;
	/**
	 * Adapter views shown by the last buildItems. The next build moves them to recycledViews so
	 * they can come back as convertView.
	 */
	private final List<View> shownViews = new ArrayList<View>();
	private final List<View> recycledViews = new ArrayList<View>();
	private Paint linePaint;

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new WheelGestureListener());
		itemsLayout = new LinearLayout(context);
		itemsLayout.setOrientation(LinearLayout.VERTICAL);
		linePaint = new Paint();
		linePaint.setColor(context.getResources().getColor(R.color.navbar_green));
		// A two-density-pixel stroke for the pair of centre lines.
		linePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
	}

	public void setViewAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// Clearing itemHeight makes getItemHeight remeasure from the new adapter's first item.
		// currentItem is kept as it was.
		itemHeight = 0;
		scrollingOffset = 0;
		itemsLayout.removeAllViews();
		shownViews.clear();
		recycledViews.clear();
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		// For example, with count 10 an index of -1 wraps to 9 on a cyclic wheel, while a plain
		// wheel clamps -1 to 0 and 12 to 9.
		index = cyclic ? wrap(index, count) : Math.max(0, Math.min(count - 1, index));
		// Stops any fling or snap in progress, so ScrollRunnable cannot move the wheel off the
		// chosen item.
		scroller.forceFinished(true);
		removeCallbacks(scrollRunnable);
		scrollingOffset = 0;
		currentItem = index;
		invalidate();
	}

	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getCount();
	}

	private static int wrap(int index, int count) {
		// The double modulo handles negative indices: -1 % 10 is -1, plus 10 gives 9, and 9 % 10
		// is 9. Callers return early when count is 0, so it never divides by zero.
		return ((index % count) + count) % count;
	}

	/** The height of one row, measured from the adapter's first item. */
	private int getItemHeight() {
		if (itemHeight == 0 && getItemsCount() > 0) {
			View view = adapter.getView(0, null, itemsLayout);
			view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			itemHeight = view.getMeasuredHeight();
			if (itemHeight <= 0) {
				// Falls back to 40 density pixels when the first item measures as zero height.
				itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
			}
			// The measuring view is kept, so buildItems can reuse it as a convertView.
			recycledViews.add(view);
		}
		return itemHeight;
	}

	/** Fills itemsLayout with one row more than half the visible rows on each side of the current item. */
	private void buildItems() {
		itemsLayout.removeAllViews();
		recycledViews.addAll(shownViews);
		shownViews.clear();
		int count = getItemsCount();
		// With 5 visible rows, half is 3.
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = currentItem - half; i <= currentItem + half; i++) {
			View view;
			// Out-of-range positions on a plain wheel get an empty View, so the layout always
			// holds 2*half+1 rows with the current item in the middle slot. onDraw's offset
			// depends on that.
			if (cyclic || (i >= 0 && i < count)) {
				View convertView = recycledViews.isEmpty() ? null : recycledViews.remove(recycledViews.size() - 1);
				// On a cyclic wheel with currentItem 0 and count 10, i = -3 shows item 7.
				view = adapter.getView(cyclic ? wrap(i, count) : i, convertView, itemsLayout);
				shownViews.add(view);
			} else {
				view = new View(getContext());
			}
			// Every row is forced to itemHeight, which the translation in onDraw assumes.
			itemsLayout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = 0;
		if (getItemsCount() > 0) {
			// Called before buildItems, because buildItems sizes its rows from the itemHeight
			// field.
			getItemHeight();
			buildItems();
			itemsLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			width = itemsLayout.getMeasuredWidth();
		}
		// The height is five rows plus padding; for example, 40-pixel rows give 200 plus padding.
		// With no items, getItemHeight returns 0 and only the padding remains.
		setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(getItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (getItemsCount() == 0) {
			return;
		}
		int h = getItemHeight();
		// Rebuilt on each frame, so the rows follow currentItem after every doScroll.
		buildItems();
		itemsLayout.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		itemsLayout.layout(0, 0, getWidth(), itemsLayout.getMeasuredHeight());
		int center = getHeight() / 2;
		canvas.save();
		canvas.clipRect(0, 0, getWidth(), getHeight());
		// Row half (index 3) starts at y = 3h in the layout. With h = 40 and a height of 200,
		// center is 100 and the shift is 100 - 20 + offset - 120 = offset - 40. At offset 0 that
		// puts the current row's top at 80, right on the upper line.
		canvas.translate(0, center - h / 2 + scrollingOffset - (VISIBLE_ITEMS / 2 + 1) * h);
		itemsLayout.draw(canvas);
		canvas.restore();
		// The two lines frame the centre row, one half-row above and one half-row below the
		// middle.
		canvas.drawLine(0, center - h / 2, getWidth(), center - h / 2, linePaint);
		canvas.drawLine(0, center + h / 2, getWidth(), center + h / 2, linePaint);
	}

	/** Moves the items down by delta pixels, changing the current item each whole row passed. */
	private void doScroll(int delta) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		int h = getItemHeight();
		scrollingOffset += delta;
		// Integer division truncates toward zero, so after the subtraction the offset stays
		// strictly between -h and h.
		int steps = scrollingOffset / h;
		int pos = currentItem - steps;
		if (cyclic) {
			pos = wrap(pos, count);
		} else {
			pos = Math.max(0, Math.min(count - 1, pos));
			// After clamping, steps is recomputed so that only rows actually passed are taken out
			// of the offset.
			steps = currentItem - pos;
		}
		scrollingOffset -= steps * h;
		// At either end of a plain wheel, no offset is left that would pull the rows past the
		// first or last item.
		if (!cyclic && (pos == 0 && scrollingOffset > 0 || pos == count - 1 && scrollingOffset < 0)) {
			scrollingOffset = 0;
		}
		currentItem = pos;
		invalidate();
	}

	/** Snaps to the nearest item. */
	private void justify() {
		int h = getItemHeight();
		// By default the snap undoes the offset and settles on the current item.
		int target = -scrollingOffset;
		// More than half a row down moves on to the previous item. For example, with h = 40 and
		// offset 25 the target is 15; the offset then reaches 40, doScroll steps back one item,
		// and the offset drops to 0.
		if (scrollingOffset > h / 2 && (cyclic || currentItem > 0)) {
			target = h - scrollingOffset;
		} else if (scrollingOffset < -h / 2 && (cyclic || currentItem < getItemsCount() - 1)) {
			target = -h - scrollingOffset;
		}
		flinging = false;
		// Already aligned, so only a redraw is needed.
		if (target == 0) {
			invalidate();
			return;
		}
		// Reset because startScroll begins at y = 0.
		lastScrollY = 0;
		scroller.startScroll(0, 0, 0, target, SNAP_DURATION);
		removeCallbacks(scrollRunnable);
		postOnAnimation(scrollRunnable);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consumes the event even when the wheel is disabled or empty.
		if (!isEnabled() || getItemsCount() == 0) {
			return true;
		}
		int action = event.getActionMasked();
		// Stops a scrolling parent from taking over the drag.
		if (action == MotionEvent.ACTION_DOWN && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		// onDown clears flinging, and onFling sets it. flung is therefore true only when this
		// gesture ended in a fling, whose animation snaps when it finishes.
		boolean flung = gestureDetector.onTouchEvent(event) && flinging;
		if (!flung && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
			justify();
		}
		return true;
	}

	/** Steps a fling or snap animation, one frame at a time. */
	private final class ScrollRunnable implements Runnable {
		@Override
		public void run() {
			// Moves the scroller to the current animation time before its position is read.
			scroller.computeScrollOffset();
			int y = scroller.getCurrY();
			doScroll(y - lastScrollY);
			lastScrollY = y;
			if (!scroller.isFinished()) {
				postOnAnimation(this);
			} else if (flinging) {
				justify();
			} else {
				invalidate();
			}
		}
	}

	private final class WheelGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDown(MotionEvent e) {
			// A touch stops any running animation, so the finger takes over from where the wheel
			// is.
			scroller.forceFinished(true);
			removeCallbacks(scrollRunnable);
			flinging = false;
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// distanceY is the previous y minus the current y, so it is negated: moving the finger
			// down gives a positive delta.
			doScroll(Math.round(-distanceY));
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			lastScrollY = 0;
			flinging = true;
			// Flings from 0 with bounds of plus or minus Integer.MAX_VALUE/2, which leaves it
			// practically unbounded; doScroll does the clamping at the ends.
			scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
			removeCallbacks(scrollRunnable);
			postOnAnimation(scrollRunnable);
			return true;
		}
	}
}
