package com.lanvotia.dearyou.view;

import android.view.ViewTreeObserver;

class XListViewLayoutListener implements
		ViewTreeObserver.OnGlobalLayoutListener {

	final XListView listView;

	XListViewLayoutListener(XListView xListView) {
		this.listView = xListView;
	}

	@Override
	public void onGlobalLayout() {
		listView.headerViewHeight = listView.headerViewContent.getHeight();
		listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}

}
