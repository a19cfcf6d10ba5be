package com.lanvotia.dearyou.view;

import android.view.View;
import android.widget.AbsListView;

/**
 * XListViewForScrollView calls onHeaderAttached with the list itself whenever the header height
 * changes or animates.
 */
public interface ScrollViewListener extends AbsListView.OnScrollListener {
	void onHeaderAttached(View header);
}
