/*
 * A ListView with a pull-down header for refresh and a pull-up footer for loading more, measured
 * at full height. onTouchEvent turns vertical drags at the top into header height and drags at the
 * bottom into footer margin. On release it either calls onRefresh or onLoadMore on the
 * XListViewListener, or lets a Scroller animate the header or footer back, which computeScroll
 * applies frame by frame. The list registers itself as its own scroll listener to track the item
 * count and forwards scroll events to the outside listener. stopRefresh must be called when a
 * refresh ends, and loading stays flagged until setPullLoadEnable(true) resets it.
 */
package com.lanvotia.dearyou.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.lanvotia.dearyou.R;

/**
 * ListView that can be pulled-down to refresh contents
 */
public class XListViewForScrollView extends ListView implements
		AbsListView.OnScrollListener {

	/**
	 * Tells computeScroll which view to animate; scrollTarget holds one of these two values.
	 */
	private final static int SCROLLBACK_HEADER = 0;
	private final static int SCROLLBACK_FOOTER = 1;

	/**
	 * Footer bottom margin, in pixels, beyond which a release starts loading more.
	 */
	private final static int PULL_LOAD_MORE_DELTA = 50;
	/**
	 * Finger movement is divided by this factor, so a 90 px drag grows the header or footer by 50
	 * px.
	 */
	private final static float OFFSET_RADIO = 1.8f;

	/**
	 * -1 marks that no touch is being tracked. onTouchEvent sets it back to -1 on release or
	 * cancel and reseeds it from the next event.
	 */
	private float lastY = -1;

	private Scroller scroller;
	private OnScrollListener scrollListener;

	private boolean pullRefreshEnabled = true;
	
	private boolean refreshing = false;
	
	private XListViewHeader header;
	private TextView headerTime;
	RelativeLayout headerContent;
	/**
	 * Header content height, set by HeaderLayoutListener after the first layout and 0 until then.
	 * Pulling past it makes the header ready, and a refreshing header settles back to it.
	 */
	int headerHeight;
	private int scrollTarget;
	private XListViewFooter footer;

	private boolean pullLoadEnabled;
	/**
	 * True from startLoadMore until setPullLoadEnable(true). While it is set, dragging doesn't
	 * change the footer state and a release doesn't load again.
	 */
	private boolean pullLoading;
	/**
	 * Keeps the footer from being added twice when setAdapter is called more than once.
	 */
	private boolean footerAdded = false;

	/**
	 * Item count from the latest onScroll, headers and footers included. onTouchEvent uses it to
	 * tell whether the last row is visible.
	 */
	private int totalItemCount;

	private XListViewListener xListViewListener;

	public XListViewForScrollView(Context context) {
		super(context);
		init(context);
	}

	public XListViewForScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListViewForScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		scroller = new Scroller(context, new DecelerateInterpolator());

		// super is needed because this class overrides setOnScrollListener to store the outside
		// listener. The list itself must receive onScroll to keep totalItemCount current.
		super.setOnScrollListener(this);
		
		header = new XListViewHeader(context);
		headerContent = (RelativeLayout) header
				.findViewById(R.id.xlistview_header_content);
		headerTime = (TextView) header
				.findViewById(R.id.xlistview_header_time);
		
		// The header is added here, while the footer is added only in setAdapter.
		addHeaderView(header);
		footer = new XListViewFooter(context);
		// headerHeight stays 0 until this listener fires on the first layout.
		header.getViewTreeObserver().addOnGlobalLayoutListener(
				new HeaderLayoutListener(this));
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnabled = enable;
		if (!pullRefreshEnabled) {
			// INVISIBLE keeps the content's space, so the header can still be dragged open. It
			// shows nothing and never starts a refresh.
			headerContent.setVisibility(INVISIBLE);
		} else {
			headerContent.setVisibility(VISIBLE);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnabled = enable;
		if (!pullLoadEnabled) {
			// Disabling also clears the click handler, so tapping the footer no longer loads.
			footer.hide();
			footer.setOnClickListener(null);
			setFooterDividersEnabled(false);
		} else {
			// Re-enabling clears any pending load and puts the footer back in state 0.
			pullLoading = false;
			footer.show();
			footer.setState(0);
			setFooterDividersEnabled(true);
			footer.setOnClickListener(new FooterClickListener(this));
		}
	}

	/**
	 * Ends a refresh that onRefresh started, so the header closes and can be pulled again.
	 */
	public void stopRefresh() {
		// Calling this while no refresh is running does nothing.
		if (refreshing) {
			refreshing = false;
			resetHeader();
		}
	}

	public void setRefreshTime(String time) {
		headerTime.setText(time);
	}

	private void updateHeaderHeight(float delta) {
		// delta is truncated to int before it is added, and setVisiableHeight clamps the sum at
		// zero, so dragging up cannot shrink the header below closed.
		header.setVisiableHeight((int) delta
				+ header.getVisiableHeight());
		// During a refresh the header keeps its refreshing state, while its height still follows
		// the finger.
		if (pullRefreshEnabled && !refreshing) { 
			if (header.getVisiableHeight() > headerHeight) {
				header.setState(XListViewHeader.STATE_READY);
			} else {
				header.setState(XListViewHeader.STATE_NORMAL);
			}
		}
		// Keeps the list at the top so the growing header stays in view.
		setSelection(0); 
	}

	private void resetHeader() {
		int height = header.getVisiableHeight();
		// There is nothing to animate when the header is already closed.
		if (height == 0)
			return;
		// A refreshing header that hasn't been pulled beyond its content height is left as it is.
		if (refreshing && height <= headerHeight) {
			return;
		}
		int finalHeight = 0; 
		// Example: while refreshing, a height of 300 with headerHeight 120 animates from 300 to
		// 120. When not refreshing, 300 animates to 0.
		if (refreshing && height > headerHeight) {
			finalHeight = headerHeight;
		}
		scrollTarget = SCROLLBACK_HEADER;
		// Scrolls over 400 ms from the current height by finalHeight - height; computeScroll reads
		// the values.
		scroller.startScroll(0, height, 0, finalHeight - height, 400);
		invalidate();
	}

	private void updateFooterMargin(float delta) {
		int height = footer.getBottomMargin();
		height += (int) delta;
		if (pullLoadEnabled && !pullLoading) {
			// Example: a margin of 40 plus a drag of 20 gives 60, which is above 50, so the footer
			// gets state 1. Dragging back down to 40 returns it to state 0.
			if (height > PULL_LOAD_MORE_DELTA) { 
				footer.setState(1);
			} else {
				footer.setState(0);
			}
		}
		// The new margin is stored even while loading, so the footer still follows the finger.
		footer.setBottomMargin(height);
	}

	private void resetFooter() {
		int bottomMargin = footer.getBottomMargin();
		// Only a positive margin is animated back to zero.
		if (bottomMargin > 0) {
			scrollTarget = SCROLLBACK_FOOTER;
			scroller.startScroll(0, bottomMargin, 0, -bottomMargin, 400);
			invalidate();
		}
	}

	final void startLoadMore() {
		pullLoading = true;
		footer.setState(2);
		if (xListViewListener != null) {
			xListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// A move that arrives without a prior down still gets a starting point here.
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// At the top, a partly open header or a downward drag resizes the header. At the
			// bottom, an open footer or an upward drag resizes the footer, and the delta is
			// negated so dragging up enlarges the margin.
			if (getFirstVisiblePosition() == 0
					&& (header.getVisiableHeight() > 0 || deltaY > 0)) {
				updateHeaderHeight(deltaY / OFFSET_RADIO);
				notifyScrollViewListener();
			} else if (getLastVisiblePosition() == totalItemCount - 1
					&& (footer.getBottomMargin() > 0 || deltaY < 0)) {
				updateFooterMargin(-deltaY / OFFSET_RADIO);
			}
			break;
		default:
			// Any action other than down and move, such as up or cancel, ends the gesture.
			lastY = -1; 
			if (getFirstVisiblePosition() == 0) {
				// A release past the content height starts a refresh, and the header then animates
				// back to headerHeight instead of closing.
				if (pullRefreshEnabled && !refreshing
						&& header.getVisiableHeight() > headerHeight) {
					refreshing = true;
					header.setState(XListViewHeader.STATE_REFRESHING);
					if (xListViewListener != null) {
						xListViewListener.onRefresh();
					}
				}
				resetHeader();
			} else if (getLastVisiblePosition() == totalItemCount - 1) {
				if (pullLoadEnabled
						&& footer.getBottomMargin() > PULL_LOAD_MORE_DELTA
						&& !pullLoading) {
					startLoadMore();
				}
				resetFooter();
			}
			break;
		}
		// The event also reaches ListView on every path, so ordinary scrolling keeps working.
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		// Each frame sets the current animated value on the target and posts another redraw, until
		// the Scroller finishes.
		if (scroller.computeScrollOffset()) {
			if (scrollTarget == SCROLLBACK_HEADER) {
				header.setVisiableHeight(scroller.getCurrY());
			} else {
				footer.setBottomMargin(scroller.getCurrY());
			}
			postInvalidate();
			
			notifyScrollViewListener();
		}
		super.computeScroll();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (footerAdded == false) {
			footerAdded = true;
			// The footer is added before super.setAdapter, so it is already in place when the
			// adapter is set.
			addFooterView(footer);
		}
		super.setAdapter(adapter);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Stored before forwarding so that onTouchEvent can compare getLastVisiblePosition with
		// the last index.
		this.totalItemCount = totalItemCount;
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}
		
	}

	private void notifyScrollViewListener() {
		// Only listeners that implement ScrollViewListener get onXScrolling; a plain
		// OnScrollListener or null is skipped.
		if (scrollListener instanceof ScrollViewListener) {
			((ScrollViewListener) scrollListener).onXScrolling(this);
		}
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// Stores the outside listener instead of registering it with ListView, which keeps this
		// list as the registered listener.
		scrollListener = l;
	}

	public void setXListViewListener(XListViewListener l) {
		xListViewListener = l;
	}

	// Measure at full height so the list can be placed inside a ScrollView
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 fits the size part of a MeasureSpec, because the top two
		// bits carry the mode.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		// The width spec passes through unchanged; only the height is opened up so that every row
		// is measured.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
