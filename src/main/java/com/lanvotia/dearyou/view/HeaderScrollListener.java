package com.lanvotia.dearyou.view;

import android.view.View;
import android.widget.AbsListView;

/**
 * Scroll listener that also receives a view through onXScrolling.
 */
public interface HeaderScrollListener extends AbsListView.OnScrollListener {
	void onXScrolling(View view);
}
