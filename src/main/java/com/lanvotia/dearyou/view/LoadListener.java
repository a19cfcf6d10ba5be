/*
 * Callback interface with separate hooks for refresh and load-more requests.
 */
package com.lanvotia.dearyou.view;

public interface LoadListener {

	public void onRefresh();
	
	public void onLoadMore();

}
