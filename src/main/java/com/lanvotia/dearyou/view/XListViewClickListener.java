/*
 * Click handler that starts a load-more on the XListViewForScrollView it was built with, whatever
 * view was clicked.
 */
package com.lanvotia.dearyou.view;

import android.view.View;

class XListViewClickListener implements View.OnClickListener {

	final XListViewForScrollView listView;

	XListViewClickListener(XListViewForScrollView xListView) {
		this.listView = xListView;
	}

	@Override
	public void onClick(View v) {
		listView.startLoadMore();
	}

}
