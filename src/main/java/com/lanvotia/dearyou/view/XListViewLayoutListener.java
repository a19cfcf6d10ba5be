/*
 * One-shot global-layout callback: it copies the header content's measured height into the list's
 * headerHeight, then unregisters itself so later layouts do not repeat it.
 */
package com.lanvotia.dearyou.view;

import android.view.ViewTreeObserver;

class XListViewLayoutListener implements
		ViewTreeObserver.OnGlobalLayoutListener {

	final XListViewForScrollView listView;

	XListViewLayoutListener(XListViewForScrollView xListView) {
		this.listView = xListView;
	}

	@Override
	public void onGlobalLayout() {
		listView.headerHeight = listView.headerContent.getHeight();
		listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}

}
