package com.lanvotia.dearyou.view;

import android.view.View;
import android.widget.AbsListView;

/**
 * Scroll listener that also receives a view through onHeaderAttached.
 */
public interface HeaderScrollListener extends AbsListView.OnScrollListener {
	void onHeaderAttached(View header);
}
