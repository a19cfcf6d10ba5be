/*
 * Callbacks the list calls when a pull-down refresh or a pull-up load should start.
 */
package com.lanvotia.dearyou.view;

public interface XListViewListener {
	public void onRefresh();
	public void onLoadMore();
}
