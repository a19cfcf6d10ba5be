package com.lanvotia.dearyou.view;

import android.view.View;
import android.widget.AbsListView;

/**
 * XListViewForScrollView calls onXScrolling with the list itself whenever the header height
 * changes or the header or footer animates.
 */
public interface ScrollViewListener extends AbsListView.OnScrollListener {
	void onXScrolling(View view);
}
